/*
 * Forwards the pressureRes of its GetPressureListTask to onPostRun, which gets null when that task
 * failed; with a null callback run does nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetPressureListResultRunnable implements Runnable {
    final GetPressureListTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    GetPressureListResultRunnable(GetPressureListTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.pressureRes);
    }
}
