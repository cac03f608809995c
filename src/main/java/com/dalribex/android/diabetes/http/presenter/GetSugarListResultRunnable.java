/*
 * Gives the sugarListRes of its GetSugarListTask to onPostRun if a callback exists; after a failed
 * request or parse that value is null.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetSugarListResultRunnable implements Runnable {
    final GetSugarListTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    GetSugarListResultRunnable(GetSugarListTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
