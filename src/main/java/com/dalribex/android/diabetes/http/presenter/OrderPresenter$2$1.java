package com.dalribex.android.diabetes.http.presenter;

class OrderPresenter$2$1 implements Runnable {
    final OrderPresenter$2 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    OrderPresenter$2$1(OrderPresenter$2 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.orderingRes);
    }
}
