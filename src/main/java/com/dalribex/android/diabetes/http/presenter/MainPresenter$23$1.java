package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传药物使用统计数据
 */
class MainPresenter$23$1 implements Runnable {
	final MainPresenter$23 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$23$1(MainPresenter$23 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
