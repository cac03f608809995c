/*
 * Runs on the main thread and passes the inspectionRes field of its GetCheckListTask to onPostRun.
 * With a null callback it does nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传检验记录列表
 */
class GetCheckListResultRunnable implements Runnable {
	final GetCheckListTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	GetCheckListResultRunnable(GetCheckListTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.inspectionRes);
		}
	}
}
