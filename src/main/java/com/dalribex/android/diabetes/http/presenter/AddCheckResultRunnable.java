/*
 * Posted to the main thread by AddCheckTask. It passes that task's normalRes, which is null if the
 * upload or parsing failed, to onPostRun, and does nothing without a callback.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传上传检验记录的结果
 */
class AddCheckResultRunnable implements Runnable {
	final AddCheckTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	AddCheckResultRunnable(AddCheckTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
