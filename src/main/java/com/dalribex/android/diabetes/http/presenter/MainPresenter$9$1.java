package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$9$1 implements Runnable {
    final MainPresenter$9 parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    MainPresenter$9$1(MainPresenter$9 parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.pressureRes);
    }
}
