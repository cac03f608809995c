package com.dalribex.android.diabetes.http.presenter;

class OrderPresenter$4$1 implements Runnable {
    final OrderPresenter$4 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    OrderPresenter$4$1(OrderPresenter$4 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.payRes);
    }
}
