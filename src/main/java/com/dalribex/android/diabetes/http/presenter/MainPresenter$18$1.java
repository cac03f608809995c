package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传更新体重记录的结果
 */
class MainPresenter$18$1 implements Runnable {
	final MainPresenter$18 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$18$1(MainPresenter$18 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
