/*
 * Shared by the request tasks: the callback contract, one Gson instance, and runInUI, which queues
 * a runnable on the main looper.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class BasePresenter {

    public static interface ILoadDataUIRunnadle {
        boolean onPreRun();

        void onPostRun(Object... objs);

        void onFailUI(Object... objs);
    }

    static Gson mGson = new Gson();

    /**
     * 在UI线程执行
     */
    static void runInUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
