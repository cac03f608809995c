package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传请求结果
 */
class MainPresenter$25$1 implements Runnable {
	final MainPresenter$25 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$25$1(MainPresenter$25 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
