/*
 * Passes the sportDetailRes of its GetSportListTask to onPostRun, possibly null if the task
 * failed; when no callback was given, run returns without effect.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetSportListResultRunnable implements Runnable {
    final GetSportListTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    GetSportListResultRunnable(GetSportListTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
