package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除血压记录
 */
class MainPresenter$15$1 implements Runnable {
	final MainPresenter$15 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$15$1(MainPresenter$15 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
