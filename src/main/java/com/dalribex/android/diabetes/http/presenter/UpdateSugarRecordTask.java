/*
 * Edits one sugar record on a worker thread. run posts id, type, value, record_time and token to
 * alertRecordSugarInterfaceUrl and parses the reply as a NormalRes with MainPresenter's Gson. It
 * finally queues an UpdateSugarRecordResultRunnable through MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

class UpdateSugarRecordTask extends Thread{
    NormalRes normalRes = null;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String id;

    private final String type;

    private final String value;

    private final String record_time;

    private final String token;

    /**
     * All five values are plain strings taken in the order id, type, value, record_time, token, so
     * a swapped argument still compiles and is sent under the wrong key.
     */
    UpdateSugarRecordTask(String id, String type, String value, String record_time, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.id = id;
        this.type  = type;
        this.value  = value;
        this.record_time = record_time;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {

        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("id", id);
            maps.put("type", type);
            maps.put("value", value);
            maps.put("record_time", record_time);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.alertRecordSugarInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            // Reached only when post and the body read succeed; any throw skips it and leaves
            // normalRes null.
            normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // In finally, so one result runnable is queued per run, carrying either the parsed
            // reply or null.
            MainPresenter.runInUI(new UpdateSugarRecordResultRunnable(this, mLoadDataRunUI));
        }
    }
}
