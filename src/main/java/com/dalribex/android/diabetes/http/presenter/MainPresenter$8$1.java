package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$8$1 implements Runnable {
    final MainPresenter$8 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    MainPresenter$8$1(MainPresenter$8 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
