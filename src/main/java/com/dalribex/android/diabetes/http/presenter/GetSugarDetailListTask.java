/*
 * Loads a page of detailed sugar records on a worker thread. run sends page and token as form
 * fields to sugarDetailListInterfaceUrl and parses the reply into sugarDetailListRes with
 * MainPresenter's Gson. It finally queues a GetSugarDetailListResultRunnable through
 * MainPresenter.runInUI, which reads that field back.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.SugarDetailListRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 血糖数据列表
 */
class GetSugarDetailListTask extends Thread {
    private final String page;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Null by default, and left null when any step of run throws.
     */
    SugarDetailListRes sugarDetailListRes = null;
    GetSugarDetailListTask(String page,String token,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.page = page;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("page", page);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.sugarDetailListInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            sugarDetailListRes = MainPresenter.mGson.fromJson(strResulte, SugarDetailListRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so one result runnable is queued whether the request succeeded or not.
            MainPresenter.runInUI(new GetSugarDetailListResultRunnable(this, loadDataRunUI));
        }
    }
}
