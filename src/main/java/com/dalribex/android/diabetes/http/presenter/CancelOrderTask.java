/*
 * Worker thread that posts order_sn and token to the cancel-order URL and parses the reply into
 * normalRes with OrderPresenter's Gson. It finally hands CancelOrderResultRunnable to
 * OrderPresenter.runInUI for the main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

class CancelOrderTask extends Thread{
    /**
     * Null until a reply parses; the result runnable reads it after run ends.
     */
    NormalRes normalRes = null;

    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String order_sn;

    private final String token;

    CancelOrderTask(String order_sn, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.order_sn = order_sn;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("order_sn", order_sn);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.cancleOrderInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            normalRes = OrderPresenter.mGson.fromJson(strResulte, NormalRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Runs whether or not the request threw, so the callback always fires once, with null
            // on failure.
            OrderPresenter.runInUI(new CancelOrderResultRunnable(this, mLoadDataRunUI));
        }
    }
}
