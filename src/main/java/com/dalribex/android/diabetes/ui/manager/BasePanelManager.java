/*
 * Holds one FrameLayout and swaps panels into it: showWindow clears every child before adding the
 * given BasePanelView, so setmContainer must be called first.
 */
package com.dalribex.android.diabetes.ui.manager;

import android.widget.FrameLayout;

import com.dalribex.android.diabetes.ui.BasePanelView;

/**
 * 管理面板
 * 
 * 
 */
public class BasePanelManager {

	private FrameLayout mContainer;
	
	public void setmContainer(FrameLayout mContainer) {
		this.mContainer = mContainer;
	}

	/**
	 * 显示要指定的view
	 * 
	 * @param mPanelView
	 */
	public void showWindow(BasePanelView mPanelView) {
		mContainer.removeAllViews();
		
		mContainer.addView(mPanelView);
	}
}
