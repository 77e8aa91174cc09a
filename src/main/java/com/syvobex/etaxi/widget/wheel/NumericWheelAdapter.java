/*
 * Wheel adapter listing every integer from min to max inclusive as plain text.
 */
package com.syvobex.etaxi.widget.wheel;

/**
 * Wheel items min, min + 1, ..., max, shown without padding ("7", not "07").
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
		// Inclusive range: 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Index 5 with min 1 gives "6".
		return Integer.toString(minValue + index);
	}
}
