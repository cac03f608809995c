package com.dalribex.android.diabetes.wheel.widget;

/**
 * Told when a wheel starts moving and when it has stopped on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
