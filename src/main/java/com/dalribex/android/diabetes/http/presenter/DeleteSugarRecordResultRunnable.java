/*
 * Posted by DeleteSugarRecordTask and run on the main thread. It passes the task's normalRes, null
 * after a failed request, to onPostRun if a callback was given.
 */
package com.dalribex.android.diabetes.http.presenter;

class DeleteSugarRecordResultRunnable implements Runnable {
    final DeleteSugarRecordTask parent;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    DeleteSugarRecordResultRunnable(DeleteSugarRecordTask parent, BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI){
        this.parent = parent;
        this.mLoadDataRunUI = mLoadDataRunUI;
    }
    public void run() {
        if (null != mLoadDataRunUI)
            mLoadDataRunUI.onPostRun(parent.normalRes);
    }
}
