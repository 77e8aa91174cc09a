package com.syvobex.etaxi.widget.wheel;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

	/** Number of items. */
	int getItemsCount();

	/** Text of the item at index, or null outside 0 to getItemsCount() - 1. */
	String getItem(int index);
}
