/*
 * Sends the sportDetailRes of its GetSportStepListTask to onPostRun; that value is null when the
 * step request failed, and a null callback makes run a no-op.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetSportStepListResultRunnable implements Runnable {
    final GetSportStepListTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    GetSportStepListResultRunnable(GetSportStepListTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
