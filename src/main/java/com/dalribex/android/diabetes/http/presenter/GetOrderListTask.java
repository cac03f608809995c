/*
 * Loads a page of orders of a given type on a background thread, using OrderPresenter's Gson and
 * OrderPresenter.runInUI rather than MainPresenter's. run posts page, type and token as form
 * fields and parses the reply into orderingRes. It finally queues a GetOrderListResultRunnable,
 * which reads orderingRes back.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.OrderingRes;

import java.util.HashMap;

import okhttp3.Response;

class GetOrderListTask extends Thread{
    /**
     * Null until a parse succeeds, and still null after any caught exception.
     */
    OrderingRes orderingRes = null;

    private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;

    private final String page;
    private final String type;
    private final String token;

    GetOrderListTask(String page, String type, String token, BasePresenter.ILoadDataUIRunnadle LoadDataRunUI){
        this.page = page;
        this.type = type;
        this.token = token;
        this.mLoadDataRunUI = LoadDataRunUI;
    }
    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<String,String>();
            maps.put("page", page);
            maps.put("type", type);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.orderListInterfaceUrl, maps);
            String strResulte = response.body().string();
            Log.i("strResulte", strResulte);
            orderingRes = OrderPresenter.mGson.fromJson(strResulte, OrderingRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Reached on every path, so one result runnable is queued per run.
            OrderPresenter.runInUI(new GetOrderListResultRunnable(this, mLoadDataRunUI));
        }
    }
}
