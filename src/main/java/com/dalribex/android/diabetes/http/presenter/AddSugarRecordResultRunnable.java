/*
 * Runs on the main thread after AddSugarRecordTask finishes and passes its normalRes, which is
 * null if the request failed, to onPostRun. Without a callback it does nothing.
 */
package com.dalribex.android.diabetes.http.presenter;

class AddSugarRecordResultRunnable implements Runnable {
    final AddSugarRecordTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    AddSugarRecordResultRunnable(AddSugarRecordTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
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
