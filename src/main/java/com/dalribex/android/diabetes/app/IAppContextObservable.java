/*
 * Registers or unregisters an IActivityObserver with whatever implements this.
 */
package com.dalribex.android.diabetes.app;

public interface IAppContextObservable {
	void registerContextObservable(IActivityObserver observer);

	void unregisterContextObservable(IActivityObserver observer);
}
