/*
 * Forwards AddWeightTask's normalRes to onPostRun on the main thread. The value is null when the
 * task failed, and a missing callback skips the call.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传添加体重记录的结果
 */
class AddWeightResultRunnable implements Runnable {
	final AddWeightTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	AddWeightResultRunnable(AddWeightTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
