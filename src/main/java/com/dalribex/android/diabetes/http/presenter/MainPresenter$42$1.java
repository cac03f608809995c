package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$42$1 implements Runnable {
    final MainPresenter$42 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$42$1(MainPresenter$42 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.consultAdRes);
        }
    }
}
