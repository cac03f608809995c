/*
 * Runs on the main thread once DeletePressureRecordTask is done and forwards its normalRes, null
 * on failure, to onPostRun. With no callback it does nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除血压记录
 */
class DeletePressureRecordResultRunnable implements Runnable {
	final DeletePressureRecordTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	DeletePressureRecordResultRunnable(DeletePressureRecordTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
