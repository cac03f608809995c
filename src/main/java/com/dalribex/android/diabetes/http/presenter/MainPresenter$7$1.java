package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$7$1 implements Runnable {
    final MainPresenter$7 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$7$1(MainPresenter$7 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.normalRes);
        }
    }
}
