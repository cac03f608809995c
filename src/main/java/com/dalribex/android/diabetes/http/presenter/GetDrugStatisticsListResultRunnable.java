/*
 * Passes the DrugStatisticsRes held in the task's drugRes field to onPostRun; the value is null
 * when the task failed, and nothing happens if no callback was supplied.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传药物使用统计数据
 */
class GetDrugStatisticsListResultRunnable implements Runnable {
	final GetDrugStatisticsListTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	GetDrugStatisticsListResultRunnable(GetDrugStatisticsListTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
