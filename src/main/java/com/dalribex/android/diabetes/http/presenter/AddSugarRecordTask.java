/*
 * Worker thread that sends type, value, record_time and token as form fields to the
 * add-sugar-record URL. It parses the JSON reply into normalRes and posts
 * AddSugarRecordResultRunnable to the main thread in every case.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 添加血糖数据
 */
class AddSugarRecordTask extends Thread {
    private final String type;
    private final String value;
    private final String recordTime;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    /**
     * Set only when the whole request and parse succeed; otherwise it stays null for the callback
     * to see.
     */
    NormalRes normalRes = null;
    AddSugarRecordTask(String type, String value, String recordTime,String token ,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.type = type;
        this.value = value;
        this.recordTime =recordTime;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("type",type);
            maps.put("value",value);
            maps.put("record_time",recordTime);
            maps.put("token",token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.addRecordSugarInterfaceUrl,maps);
            // string reads the whole body and closes it, whatever the status code.
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            normalRes =  MainPresenter.mGson.fromJson(strResulte,NormalRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // The finally block guarantees exactly one result runnable per run.
            MainPresenter.runInUI(new AddSugarRecordResultRunnable(this, loadDataRunUI));
        }
    }
}
