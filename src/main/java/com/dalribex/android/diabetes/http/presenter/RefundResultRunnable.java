/*
 * Delivers the normalRes of its RefundTask to onPostRun when a callback exists; the callback gets
 * null if the refund request or parse failed.
 */
package com.dalribex.android.diabetes.http.presenter;

class RefundResultRunnable implements Runnable {
    final RefundTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    RefundResultRunnable(RefundTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
