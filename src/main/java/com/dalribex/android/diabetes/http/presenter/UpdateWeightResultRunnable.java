/*
 * Hands an UpdateWeightTask's parsed reply to the screen's callback once MainPresenter.runInUI
 * runs it on the UI thread.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传更新体重记录的结果
 */
class UpdateWeightResultRunnable implements Runnable {
	final UpdateWeightTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	UpdateWeightResultRunnable(UpdateWeightTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		// A null callback drops the reply, and normalRes is null after a failed request.
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.normalRes);
		}
	}
}
