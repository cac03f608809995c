/*
 * Main-thread step after DeleteCheckTask: it passes the task's normalRes, which is null if the
 * delete request failed, to onPostRun and skips a null callback.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除检查记录的结果
 */
class DeleteCheckResultRunnable implements Runnable {
	final DeleteCheckTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	DeleteCheckResultRunnable(DeleteCheckTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.normalRes);
		}
	}
}
