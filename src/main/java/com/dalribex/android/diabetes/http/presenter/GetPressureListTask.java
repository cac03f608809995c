/*
 * Fetches pressure records for a time range on a background thread. run posts time_type and token
 * and parses the reply into pressureRes with MainPresenter's Gson. It finally passes a
 * GetPressureListResultRunnable to MainPresenter.runInUI, which reads that field once the request
 * is over.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.PressureRes;

import java.util.HashMap;

import okhttp3.Response;

class GetPressureListTask extends Thread{
    PressureRes pressureRes = null;
    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    /**
     * Put into the form as time_type and passed through without any check.
     */
    private final String time_type;

    private final String token;

    GetPressureListTask(String time_type, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.time_type = time_type;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {

        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("time_type", time_type);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.pressureListInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            // Any failure before or during this assignment leaves pressureRes null for the result
            // runnable.
            pressureRes = MainPresenter.mGson.fromJson(strResulte, PressureRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            MainPresenter.runInUI(new GetPressureListResultRunnable(this, mLoadDataRunUI));
        }
    }
}
