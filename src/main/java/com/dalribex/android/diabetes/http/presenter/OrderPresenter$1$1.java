package com.dalribex.android.diabetes.http.presenter;

class OrderPresenter$1$1 implements Runnable {
    final OrderPresenter$1 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    OrderPresenter$1$1(OrderPresenter$1 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.sendOrderRes);
    }
}
