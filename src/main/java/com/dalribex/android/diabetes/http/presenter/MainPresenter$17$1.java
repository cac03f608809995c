package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传添加体重记录的结果
 */
class MainPresenter$17$1 implements Runnable {
	final MainPresenter$17 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$17$1(MainPresenter$17 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
