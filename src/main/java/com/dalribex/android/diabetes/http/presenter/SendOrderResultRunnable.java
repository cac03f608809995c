/*
 * Passes the sendOrderRes of its SendOrderTask to onPostRun, null if that task failed; nothing is
 * called when the callback is null.
 */
package com.dalribex.android.diabetes.http.presenter;

class SendOrderResultRunnable implements Runnable {
    final SendOrderTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    SendOrderResultRunnable(SendOrderTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.sendOrderRes);
    }
}
