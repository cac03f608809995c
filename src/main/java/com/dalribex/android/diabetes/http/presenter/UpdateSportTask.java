/*
 * Edits one sport record on a background thread. run posts id, strong, time_type, record_time and
 * token to alertSportInterfaceUrl and parses the reply into normalRes with MainPresenter's Gson.
 * It finally passes an UpdateSportResultRunnable to MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

/**
 *  编辑体检运动数据
 */
class UpdateSportTask extends Thread {
    private final String id;
    private final String strong;
    private final String timeType;
    private final String recordTime;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    NormalRes normalRes = null;
    /**
     * The arguments come in the order id, strong, timeType, recordTime, token; swapping two of
     * these strings would still compile and send them under the wrong keys.
     */
    UpdateSportTask(String id, String strong, String timeType, String recordTime,String token ,BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.id = id;
        this.strong = strong;
        this.timeType = timeType;
        this.recordTime = recordTime;
        this.token = token;
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            // Some field names map to differently spelled keys: timeType goes out as time_type and
            // recordTime as record_time.
            maps.put("id",id);
            maps.put("strong",strong);
            maps.put("time_type",timeType);
            maps.put("record_time",recordTime);
            maps.put("token",token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.alertSportInterfaceUrl,maps);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            // Left null on any exception, and the result runnable then passes that null on.
            normalRes =  MainPresenter.mGson.fromJson(strResulte,NormalRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            MainPresenter.runInUI(new UpdateSportResultRunnable(this, loadDataRunUI));
        }
    }
}
