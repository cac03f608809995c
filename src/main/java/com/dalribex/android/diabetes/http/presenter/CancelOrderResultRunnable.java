/*
 * Posted by CancelOrderTask. On the main thread it gives the task's normalRes, which is null after
 * a failed request, to onPostRun when a callback exists.
 */
package com.dalribex.android.diabetes.http.presenter;

class CancelOrderResultRunnable implements Runnable {
    final CancelOrderTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    CancelOrderResultRunnable(CancelOrderTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
