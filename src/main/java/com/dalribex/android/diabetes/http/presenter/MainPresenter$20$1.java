package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传检验记录列表
 */
class MainPresenter$20$1 implements Runnable {
	final MainPresenter$20 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$20$1(MainPresenter$20 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.inspectionRes);
		}
	}
}
