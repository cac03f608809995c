/*
 * Delivers the sugarDetailListRes of its GetSugarDetailListTask to onPostRun when a callback is
 * set; the callback receives null if that task's request or parse threw.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetSugarDetailListResultRunnable implements Runnable {
    final GetSugarDetailListTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    GetSugarDetailListResultRunnable(GetSugarDetailListTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
