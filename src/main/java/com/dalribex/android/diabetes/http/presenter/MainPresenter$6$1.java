package com.dalribex.android.diabetes.http.presenter;

class MainPresenter$6$1 implements Runnable {
    final MainPresenter$6 outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    MainPresenter$6$1(MainPresenter$6 outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.sugarDetailListRes);
        }
    }
}
