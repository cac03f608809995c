/*
 * Delivers the drugRes of a finished GetDrugListTask to the callback's onPostRun; that value is
 * null when the task failed, and a null callback makes run do nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传药物列表
 */
class GetDrugListResultRunnable implements Runnable {
	final GetDrugListTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	GetDrugListResultRunnable(GetDrugListTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.drugRes);
		}
	}
}
