/*
 * Sends an order for a doctor with three appointment values on a background thread. run posts
 * doctor_id, appointment1 to appointment3 and token to sendOrderInterfaceUrl. It parses the reply
 * into sendOrderRes with OrderPresenter's Gson and finally queues a SendOrderResultRunnable via
 * OrderPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.SendOrderRes;

import java.util.HashMap;

import okhttp3.Response;

class SendOrderTask extends Thread{
    SendOrderRes sendOrderRes = null;

    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String doctor_id;
    /**
     * The three appointment values are stored separately and sent under their own form keys,
     * appointment1, appointment2 and appointment3, in constructor order.
     */
    private final String appointment1;
    private final String appointment2;
    private final String appointment3;
    private final String token;

    SendOrderTask(String doctor_id, String appointment1, String appointment2, String appointment3, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.doctor_id = doctor_id;
        this.appointment1 = appointment1;
        this.appointment2 = appointment2;
        this.appointment3 = appointment3;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("doctor_id", doctor_id);
            maps.put("appointment1", appointment1);
            maps.put("appointment2", appointment2);
            maps.put("appointment3", appointment3);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.sendOrderInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            // On a network error, or a reply Gson cannot map, the catch keeps sendOrderRes null.
            sendOrderRes = OrderPresenter.mGson.fromJson(strResulte, SendOrderRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The result runnable reads sendOrderRes, which by this point is already set or left
            // null.
            OrderPresenter.runInUI(new SendOrderResultRunnable(this, mLoadDataRunUI));
        }
    }
}
