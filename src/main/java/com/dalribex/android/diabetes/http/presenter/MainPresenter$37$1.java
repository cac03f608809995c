package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$37$1 implements Runnable {
    final MainPresenter$37 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$37$1(MainPresenter$37 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.sportDetailRes);
        }
    }
}
