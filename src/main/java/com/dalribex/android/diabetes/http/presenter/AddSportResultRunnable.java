/*
 * Main-thread half of AddSportTask: it forwards the task's normalRes, which is null after any
 * failure, to onPostRun unless no callback was given.
 */
package com.dalribex.android.diabetes.http.presenter;

class AddSportResultRunnable implements Runnable {
    final AddSportTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    AddSportResultRunnable(AddSportTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
