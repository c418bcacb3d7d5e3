/*
 * Maps wheel positions to consecutive integers, with index 0 being minValue, so bounds 1990 and
 * 2030 give 41 items and item 5 is "1995". The maximum length is the digit count of the longer
 * bound, counting a minus sign.
 */
package com.drasaza.chezhibaodian.date;

/**
 * 数字滚轮的适配器：min到max的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return Integer.toString(minValue + index);
	}

	@Override
	public int getMaximumLength() {
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
