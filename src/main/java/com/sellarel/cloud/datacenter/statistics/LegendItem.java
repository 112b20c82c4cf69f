package com.sellarel.cloud.datacenter.statistics;

/**
 * One line of a statistics legend: a coloured dot, what it stands for, and its count in the
 * count's own colour.
 */
public class LegendItem {

	private final int color;
	private final String description;
	private final int value;
	private final int textColor;

	/**
	 * color is the dot's colour and textColor the count's; value is the count shown.
	 */
	public LegendItem(int color, String description, int value, int textColor) {
		this.color = color;
		this.description = description;
		this.value = value;
		this.textColor = textColor;
	}

	public int getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public int getValue() {
		return value;
	}

	public int getTextColor() {
		return textColor;
	}

}
