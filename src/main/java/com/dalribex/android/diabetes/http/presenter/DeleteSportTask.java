/*
 * Worker thread that posts id and token to the delete-sport URL and parses the JSON reply into
 * normalRes. It always posts DeleteSportResultRunnable so the outcome reaches the main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 删除体检运动数据
 */
class DeleteSportTask extends Thread {
    private final String id;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Read on the main thread by DeleteSportResultRunnable; null there means the request or the
     * parse failed.
     */
    NormalRes normalRes = null;
    DeleteSportTask(String id, String token,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.id = id;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("id",id);
            maps.put("token",token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.deleteSportInterfaceUrl,maps);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            // A reply that is not valid JSON for NormalRes throws here and is caught, leaving
            // normalRes null.
            normalRes =  MainPresenter.mGson.fromJson(strResulte,NormalRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            MainPresenter.runInUI(new DeleteSportResultRunnable(this, loadDataRunUI));
        }
    }
}
