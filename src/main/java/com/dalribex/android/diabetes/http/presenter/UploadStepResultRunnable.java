/*
 * Hands an UploadStepTask's parsed reply to the callback on the UI thread, where
 * MainPresenter.runInUI runs it.
 */
package com.dalribex.android.diabetes.http.presenter;

class UploadStepResultRunnable implements Runnable {
    final UploadStepTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    UploadStepResultRunnable(UploadStepTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        // Without a callback the reply is dropped; after a failed upload normalRes is null.
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.normalRes);
        }
    }
}
