package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传药物列表
 */
class MainPresenter$24$1 implements Runnable {
	final MainPresenter$24 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$24$1(MainPresenter$24 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
