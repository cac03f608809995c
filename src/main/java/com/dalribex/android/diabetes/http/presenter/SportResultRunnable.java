/*
 * run() reads task.sportRes at the moment it executes, so the callback receives whatever the task
 * has stored by then; a null callback makes run() a no-op.
 */
package com.dalribex.android.diabetes.http.presenter;

// Delivers the sport request's result to the callback on the main thread
class SportResultRunnable implements Runnable {
    final SportTask task;
    private final BasePresenter.ILoadDataUIRunnadle callback;

    SportResultRunnable(SportTask task, BasePresenter.ILoadDataUIRunnadle callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onPostRun(task.sportRes);
    }
}
