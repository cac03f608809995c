/*
 * Runs on its own thread once started: it posts step, time and token as a form and parses the
 * reply into NormalRes. It then always queues UploadStepResultRunnable on the UI thread to deliver
 * that reply.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 计步数据上传
 */
class UploadStepTask extends Thread {
    private final String step;
    private final String time;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Set on this thread before the runnable is queued; null if the post or the parse threw.
     */
    NormalRes normalRes = null;
    UploadStepTask(String step, String time,String token, BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.step = step;
        this.time = time;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("step",step);
            maps.put("time", time);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.uploadStepInterfaceUrl,maps);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            normalRes =  MainPresenter.mGson.fromJson(strResulte,NormalRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            MainPresenter.runInUI(new UploadStepResultRunnable(this, loadDataRunUI));
        }
    }
}
