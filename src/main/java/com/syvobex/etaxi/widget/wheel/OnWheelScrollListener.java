package com.syvobex.etaxi.widget.wheel;

/**
 * Told when a drag on a wheel starts and when it ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
