package com.sellarel.cloud.measure.weight.chart;

/**
 * One arc of a {@link FitChart}: how much of the chart's range it takes, and its colour.
 */
public class FitChartValue {

	/**
	 * In the chart's min..max units. The arc sweeps (value - min) / (max - min) of a full turn.
	 */
	private final float value;

	private final int color;

	public FitChartValue(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}

}
