/*
 * Forwards DeleteWeightTask's normalRes to onPostRun on the main thread. Null means the request
 * failed, and a missing callback skips the call.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除体重记录的结果
 */
class DeleteWeightResultRunnable implements Runnable {
	final DeleteWeightTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	DeleteWeightResultRunnable(DeleteWeightTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
