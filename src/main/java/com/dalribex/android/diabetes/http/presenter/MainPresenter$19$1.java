package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除体重记录的结果
 */
class MainPresenter$19$1 implements Runnable {
	final MainPresenter$19 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$19$1(MainPresenter$19 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
