package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$4$1 implements Runnable {
    final MainPresenter$4 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$4$1(MainPresenter$4 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.sugarListRes);
        }
    }
}
