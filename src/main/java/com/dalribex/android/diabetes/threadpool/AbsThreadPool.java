/*
 * Each subclass sizes a fixed pool, and sPools tracks every live pool until releaseAllPools shuts
 * them all down.
 */
package com.dalribex.android.diabetes.threadpool;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's thread pools. Every pool registers itself here, so releaseAllPools can shut
 * them all down; getInstance of a released pool builds a new one.
 */
public abstract class AbsThreadPool {

	private static final ArrayList<AbsThreadPool> sPools = new ArrayList<AbsThreadPool>();

	private final ExecutorService mExecutorService;

	protected AbsThreadPool(int threadCount) {
		mExecutorService = Executors.newFixedThreadPool(threadCount);
		// Locked because pools can be built on any thread.
		synchronized (sPools) {
			sPools.add(this);
		}
	}

	/**
	 * Runs the task on a pool thread, never on the calling one.
	 */
	public void addTask(Runnable task) {
		// Throws RejectedExecutionException once the pool is released, so fetch the pool through
		// getInstance for each task.
		mExecutorService.execute(task);
	}

	protected boolean isReleased() {
		return mExecutorService.isShutdown();
	}

	/**
	 * 关闭所有线程池
	 */
	public static void releaseAllPools() {
		synchronized (sPools) {
			for (AbsThreadPool pool : sPools) {
				// Interrupts running tasks and drops queued ones.
				pool.mExecutorService.shutdownNow();
			}
			sPools.clear();
		}
	}
}
