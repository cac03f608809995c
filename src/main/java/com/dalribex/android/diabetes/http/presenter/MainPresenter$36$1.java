package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$36$1 implements Runnable {
    final MainPresenter$36 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$36$1(MainPresenter$36 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
