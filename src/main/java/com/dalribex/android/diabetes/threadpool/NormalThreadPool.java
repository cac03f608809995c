/*
 * Two threads; like the other pools, it is rebuilt by getInstance once released.
 */
package com.dalribex.android.diabetes.threadpool;

/**
 * Pool for other background work, such as the launch screen's delay.
 */
public class NormalThreadPool extends AbsThreadPool {

	private static NormalThreadPool instance;

	private NormalThreadPool() {
		super(2);
	}

	public static synchronized NormalThreadPool getInstance() {
		// A released pool is replaced rather than reused.
		if (instance == null || instance.isReleased()) {
			instance = new NormalThreadPool();
		}
		return instance;
	}
}
