/*
 * Contract for a title bar whose title text, custom view and left and right buttons can be set,
 * enabled and reset.
 */
package com.dalribex.android.diabetes.app;

import android.view.View;

public interface ITitleBar {
	public void setTitleContent(String title);

	public void setTitleView(View view);

	public void setLeftButton(String title, int icon);

	public void setRightButton(String title, int icon);

	public void setLeftButtonEnabled(boolean flag);

	public void setRightButtonEnabled(boolean flag);
	
	public void resetTitleBar();
	
	/**
	 * These ids come from String.hashCode, which is fixed for a given string.
	 */
	final int MENU_ITEM_ID_LEFT_BUTTON = "MENU_ITEM_ID_LEFT_BUTTON".hashCode();
	final int MENU_ITEM_ID_RIGHT_BUTTON = "MENU_ITEM_ID_RIGHT_BUTTON".hashCode();
}
