/*
 * Runs on the main thread and hands the normalRes field of its AddDrugTask to onPostRun; a null
 * callback makes it a no-op.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传请求结果
 */
class AddDrugResultRunnable implements Runnable {
	final AddDrugTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	AddDrugResultRunnable(AddDrugTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
