/*
 * Forwards the normalRes of its UpdateSugarRecordTask to onPostRun when a callback exists; after a
 * failed request or parse the callback receives null.
 */
package com.dalribex.android.diabetes.http.presenter;

class UpdateSugarRecordResultRunnable implements Runnable {
    final UpdateSugarRecordTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    UpdateSugarRecordResultRunnable(UpdateSugarRecordTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
