/*
 * Forwards the weightRes of its GetWeightListTask to onPostRun, null when that task's request or
 * parse threw; a null callback makes run do nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传体重记录列表
 */
class GetWeightListResultRunnable implements Runnable {
	final GetWeightListTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	GetWeightListResultRunnable(GetWeightListTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.weightRes);
		}
	}
}
