/*
 * Holds the list of observers that a screen adds and removes; release empties it when the owner is
 * done with it.
 */
package com.dalribex.android.diabetes.app;

import java.util.ArrayList;

/**
 * Keeps the observers registered with a screen or panel.
 */
public class AppObserver {
	private ArrayList<Observer> mObservers = new ArrayList<Observer>();

	public void registerObserver(Observer observer) {
		// The contains check uses equals, so registering the same observer twice adds it only
		// once.
		if (!mObservers.contains(observer))
			mObservers.add(observer);
	}

	public void unregisterObserver(Observer observer) {
		mObservers.remove(observer);
	}

	public void release() {
		mObservers.clear();
	}

	/**
	 * Observer declares no callback, so there is nothing to call on the observers.
	 */
	public void dispatchLoginStateChange() {
	}
}
