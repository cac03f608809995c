/*
 * Hands the userInfoRes of its GetUserInfoTask to onPostRun, skipping the call when no callback
 * was given; the value is null if the task failed.
 */
package com.dalribex.android.diabetes.http.presenter;

/**
 * 在UI线程回传用户信息
 */
class GetUserInfoResultRunnable implements Runnable {
	final GetUserInfoTask thread;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

	GetUserInfoResultRunnable(GetUserInfoTask thread, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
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
