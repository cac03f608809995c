/*
 * Declares paired onCreate and onDestroy lifecycle callbacks for implementers.
 */
package com.dalribex.android.diabetes.app;

public interface IPnalView {
	void onCreate();

	void onDestroy();
}
