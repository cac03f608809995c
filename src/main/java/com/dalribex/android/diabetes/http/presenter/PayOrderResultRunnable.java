/*
 * Passes the payRes of its PayOrderTask to onPostRun, null when the payment request or parse
 * failed; no call is made if the callback is null.
 */
package com.dalribex.android.diabetes.http.presenter;

class PayOrderResultRunnable implements Runnable {
    final PayOrderTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    PayOrderResultRunnable(PayOrderTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.payRes);
    }
}
