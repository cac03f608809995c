/*
 * Shows the loading and network-error views; hide gets the type being removed.
 */
package com.dalribex.android.diabetes.app.net;

public interface INetViewBuilder {
	void onHideLoadAndRetryView(int viewType);
	void onShowLoadingView();
	void onErrorNetWorkView();
}
