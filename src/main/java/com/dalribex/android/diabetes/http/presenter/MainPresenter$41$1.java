package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$41$1 implements Runnable {
    final MainPresenter$41 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$41$1(MainPresenter$41 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
