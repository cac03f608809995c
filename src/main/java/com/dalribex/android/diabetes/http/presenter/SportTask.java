/*
 * Fetches sport statistics on a background thread by posting only the token to sportInterfaceUrl
 * and parsing the reply into sportRes with MainPresenter's Gson. It finally queues a
 * SportResultRunnable through MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.SportRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 体检运动统计
 */
class SportTask extends Thread {
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Null until the parse succeeds, and it stays null after any caught exception.
     */
    SportRes sportRes = null;
    SportTask(String token, BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token",token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.sportInterfaceUrl,maps);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            sportRes =  MainPresenter.mGson.fromJson(strResulte,SportRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // In finally, so the result runnable is created with this task even after a failure.
            MainPresenter.runInUI(new SportResultRunnable(this, loadDataRunUI));
        }
    }
}
