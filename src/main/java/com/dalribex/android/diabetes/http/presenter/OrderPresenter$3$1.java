package com.dalribex.android.diabetes.http.presenter;

class OrderPresenter$3$1 implements Runnable {
    final OrderPresenter$3 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    OrderPresenter$3$1(OrderPresenter$3 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
