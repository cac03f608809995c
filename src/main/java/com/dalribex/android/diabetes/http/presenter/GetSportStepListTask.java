/*
 * Fetches a page of step-count data on a background thread. It uses the same reply type,
 * SportDetailRes, as GetSportListTask but a different URL. run posts page and token, parses the
 * reply with MainPresenter's Gson and then queues a GetSportStepListResultRunnable through
 * MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.SportDetailRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 获取计步数据
 */
class GetSportStepListTask extends Thread {
    private final String page;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Assigned only by a successful parse, so it remains null after a caught exception.
     */
    SportDetailRes sportDetailRes = null;
    GetSportStepListTask(String page,String token,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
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
            Response response = OkHttpClientManager.post(BaseHttpUrl.getSportStepListInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            sportDetailRes = MainPresenter.mGson.fromJson(strResulte, SportDetailRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always runs, after the field has been set or left null.
            MainPresenter.runInUI(new GetSportStepListResultRunnable(this, loadDataRunUI));
        }
    }
}
