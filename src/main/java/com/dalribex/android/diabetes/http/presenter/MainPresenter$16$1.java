package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传体重记录列表
 */
class MainPresenter$16$1 implements Runnable {
	final MainPresenter$16 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$16$1(MainPresenter$16 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
