package com.dalribex.android.diabetes.http.presenter;

class OrderPresenter$5$1 implements Runnable {
    final OrderPresenter$5 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    OrderPresenter$5$1(OrderPresenter$5 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
