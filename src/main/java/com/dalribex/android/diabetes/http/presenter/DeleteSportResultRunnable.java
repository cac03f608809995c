/*
 * Hands DeleteSportTask's normalRes to onPostRun on the main thread. The value is null when the
 * request failed, and a null callback is skipped.
 */
package com.dalribex.android.diabetes.http.presenter;

class DeleteSportResultRunnable implements Runnable {
    final DeleteSportTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    DeleteSportResultRunnable(DeleteSportTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
