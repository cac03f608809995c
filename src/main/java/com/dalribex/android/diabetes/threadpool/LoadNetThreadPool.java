/*
 * Holds five threads; getInstance replaces the instance once releaseAllPools has shut it down.
 */
package com.dalribex.android.diabetes.threadpool;

/**
 * Pool for network work: image and avatar downloads, and the login code countdown.
 */
public class LoadNetThreadPool extends AbsThreadPool {

	private static LoadNetThreadPool instance;

	private LoadNetThreadPool() {
		super(5);
	}

	public static synchronized LoadNetThreadPool getInstance() {
		// Synchronized, so only one live instance is kept at a time.
		if (instance == null || instance.isReleased()) {
			instance = new LoadNetThreadPool();
		}
		return instance;
	}
}
