/*
 * Worker thread that posts id and token to the delete-sugar URL and parses the reply into
 * normalRes with MainPresenter's Gson. It finally posts DeleteSugarRecordResultRunnable to the
 * main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

class DeleteSugarRecordTask extends Thread{
    /**
     * Stays null on any failure, and the result runnable passes it on as it is.
     */
    NormalRes normalRes = null;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String id;

    private final String token;

    DeleteSugarRecordTask(String id, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.id = id;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {

        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("id", id);
            // OkHttpClientManager sends a null id or token as an empty field.
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.deleteRecordSugarInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // In finally, so the callback runs exactly once per run, on success or failure.
            MainPresenter.runInUI(new DeleteSugarRecordResultRunnable(this, mLoadDataRunUI));
        }
    }
}
