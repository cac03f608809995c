/*
 * Contract for showing loading, retry or network-settings views around network tasks; the
 * constants name which view shows, -1 meaning none.
 */
package com.dalribex.android.diabetes.app.net;

public interface ILoadAndRetryController {

	final int LOAD_VIEW_TYPE_GONE = -1;

	final int LOAD_VIEW_TYPE_LOADING = 0;

	final int LOAD_VIEW_TYPE_RETRY = 1;

	final int LOAD_VIEW_TYPE_SETTING_NET = 2;

	void dispatchErrorNetWorkView();

	void dispatchNetworkChange(boolean isNetAvailable);
	
	boolean tryStartNetTack(INetAsyncTask task);
	
	void showLoadingView();
	
	void hideLoadAndRetryView();
}
