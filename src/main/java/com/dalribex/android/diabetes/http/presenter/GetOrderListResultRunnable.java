/*
 * Hands the orderingRes of its GetOrderListTask to onPostRun when a callback exists; the value is
 * null if the task's request or parse failed.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetOrderListResultRunnable implements Runnable {
    final GetOrderListTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    GetOrderListResultRunnable(GetOrderListTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.orderingRes);
    }
}
