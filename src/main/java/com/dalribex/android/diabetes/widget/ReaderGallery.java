package com.dalribex.android.diabetes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery. A touch marks touchNow, so the owner's timer skips one tick, and when the finger
 * lifts the owner is asked through OnReStartListener to start its wait again.
 */
@SuppressWarnings("deprecation")
public class ReaderGallery extends Gallery {

	public interface OnReStartListener {
		void reStart();
	}

	private OnReStartListener onReStartListener;
	private boolean touchNow;

	public ReaderGallery(Context context) {
		super(context);
	}

	public ReaderGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnReStartListener(OnReStartListener listener) {
		onReStartListener = listener;
	}

	public boolean isTouchNow() {
		return touchNow;
	}

	public void setTouchNow(boolean touchNow) {
		this.touchNow = touchNow;
	}

	/**
	 * Shows the next item; after the last one, the first.
	 */
	public void moveNext() {
		// after releaseRes there is nothing to show
		if (getAdapter() == null) {
			return;
		}
		int next = getSelectedItemPosition() + 1;
		setSelection(next < getCount() ? next : 0);
	}

	/**
	 * Drops the adapter and the listener; the owner empties its list afterwards.
	 */
	public void releaseRes() {
		onReStartListener = null;
		setAdapter(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchNow = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (onReStartListener != null) {
				onReStartListener.reStart();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
