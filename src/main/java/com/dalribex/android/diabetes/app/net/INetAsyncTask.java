/*
 * A restartable network task that reports whether it is stopped.
 */
package com.dalribex.android.diabetes.app.net;

public interface INetAsyncTask {
	boolean isStop();
	boolean isNeedReStart();
	void start();
}
