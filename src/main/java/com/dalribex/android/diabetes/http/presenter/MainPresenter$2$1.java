package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传用户信息
 */
class MainPresenter$2$1 implements Runnable {
	final MainPresenter$2 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$2$1(MainPresenter$2 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.thread = thread;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		if(mLoadDataRunUI != null){
			mLoadDataRunUI.onPostRun(thread.userInfoRes);
		}
	}
}
