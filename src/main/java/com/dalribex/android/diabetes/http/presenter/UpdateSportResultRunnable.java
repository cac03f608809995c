/*
 * Gives the normalRes of its UpdateSportTask to onPostRun if a callback was given; the value is
 * null when the update request or parse threw.
 */
package com.dalribex.android.diabetes.http.presenter;

class UpdateSportResultRunnable implements Runnable {
    final UpdateSportTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    UpdateSportResultRunnable(UpdateSportTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
