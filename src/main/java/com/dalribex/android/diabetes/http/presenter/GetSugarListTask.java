/*
 * Requests sugar statistics for a time range on a background thread. run posts time_type and token
 * and parses the reply into sugarListRes with MainPresenter's Gson. It finally passes a
 * GetSugarListResultRunnable to MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.SugarListRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 血糖统计
 */
class GetSugarListTask extends Thread {
    /**
     * Sent as the time_type form field; the constructor takes it first, then the token.
     */
    private final String timeType;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    SugarListRes sugarListRes = null;
    GetSugarListTask(String timeType, String token,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){

        this.timeType = timeType;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("time_type", timeType);
            maps.put("token",token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.sugarListInterfaceUrl,maps);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            // If the body is not valid JSON for SugarListRes, Gson throws and sugarListRes stays
            // null.
            sugarListRes =  MainPresenter.mGson.fromJson(strResulte,SugarListRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            MainPresenter.runInUI(new GetSugarListResultRunnable(this, loadDataRunUI));
        }
    }
}
