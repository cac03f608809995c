/*
 * Requests payment of an order on a background thread. run posts order_sn, channel and token to
 * payOrderInterfaceUrl and parses the reply into payRes with OrderPresenter's Gson. It finally
 * queues a PayOrderResultRunnable through OrderPresenter.runInUI. Nothing here checks the values,
 * so an empty order_sn or channel reaches the post call unchanged.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.PayRes;

import java.util.HashMap;

import okhttp3.Response;

class PayOrderTask extends Thread{
    /**
     * Null until parsed; a caught exception leaves it null for the result runnable.
     */
    PayRes payRes = null;

    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String order_sn;
    private final String channel;

    private final String token;

    PayOrderTask(String order_sn, String channel, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.order_sn = order_sn;
        this.channel = channel;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("order_sn", order_sn);
            maps.put("channel", channel);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.payOrderInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            payRes = OrderPresenter.mGson.fromJson(strResulte, PayRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            OrderPresenter.runInUI(new PayOrderResultRunnable(this, mLoadDataRunUI));
        }
    }
}
