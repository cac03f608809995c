package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传删除检查记录的结果
 */
class MainPresenter$22$1 implements Runnable {
	final MainPresenter$22 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$22$1(MainPresenter$22 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
