/*
 * Range, unit text and current value of a number picker page.
 */
package com.sellarel.cloud.dialog.numberpick;

public interface NumberPickContent {
	
	public void setRangeAndValue(int min,int max,int value);
	
	public void setText(String text);
	
	public Object getValue();
}
