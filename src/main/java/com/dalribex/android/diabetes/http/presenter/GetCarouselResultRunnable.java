/*
 * On the main thread, passes GetCarouselTask's consultAdRes, which is null if loading failed, to
 * onPostRun. Nothing happens when no callback was supplied.
 */
package com.dalribex.android.diabetes.http.presenter;

class GetCarouselResultRunnable implements Runnable {
    final GetCarouselTask outer;

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;

    GetCarouselResultRunnable(GetCarouselTask outer, BasePresenter.ILoadDataUIRunnadle loadDataRunUI) {
        this.outer = outer;
        this.loadDataRunUI = loadDataRunUI;
    }

    @Override
    public void run() {
        if (loadDataRunUI != null){
            loadDataRunUI.onPostRun(outer.consultAdRes);
        }
    }
}
