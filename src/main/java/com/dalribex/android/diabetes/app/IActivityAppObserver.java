/*
 * Keeps a list of activity observers and forwards activity results and resume events to them in
 * registration order.
 */
package com.dalribex.android.diabetes.app;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IActivityAppObserver {
	private ArrayList<IActivityObserver> mObservers = new ArrayList<IActivityObserver>();

	public void registerObserver(IActivityObserver observer) {
		// Registering the same observer twice has no effect.
		if (!mObservers.contains(observer))
			mObservers.add(observer);
	}

	public void unregisterObserver(IActivityObserver observer) {
		if (mObservers.contains(observer))
			mObservers.remove(observer);
	}

	public void release() {
		mObservers.clear();
	}

	public List<IActivityObserver> getObservers() {
		return mObservers;
	}

	/**
	 * Iterates over a copy so observers may unregister during dispatch; it stops at the first
	 * observer returning true and returns that, or false if none does or the list is empty.
	 */
	public boolean dispatchonActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isHandler = false;

		ArrayList<IActivityObserver> observerList = new ArrayList<IActivityObserver>(getObservers());
		for (IActivityObserver observer : observerList) {
			isHandler = observer.onActivityResult_2(requestCode, resultCode, data);
			if (isHandler) {
				break;
			}
		}

		return isHandler;
	}

	public void dispatchonResume() {
		ArrayList<IActivityObserver> observerList = new ArrayList<IActivityObserver>(getObservers());
		for (IActivityObserver observer : observerList) {
			observer.onResume();
		}
	}
}
