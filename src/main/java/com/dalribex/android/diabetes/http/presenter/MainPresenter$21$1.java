package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传上传检验记录的结果
 */
class MainPresenter$21$1 implements Runnable {
	final MainPresenter$21 thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	MainPresenter$21$1(MainPresenter$21 thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
