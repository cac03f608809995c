/*
 * Worker thread that posts an empty form to the carousel URL and parses the reply into a
 * ConsultAdRes. It always posts GetCarouselResultRunnable so the callback sees the result on the
 * main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.ConsultAdRes;

import okhttp3.Response;

/**
 * 轮播广告列表
 */
class GetCarouselTask extends Thread {

    private final BasePresenter.ILoadDataUIRunnadle loadDataRunUI;
    ConsultAdRes consultAdRes = null;
    GetCarouselTask(BasePresenter.ILoadDataUIRunnadle loadDataRunUI){
        this.loadDataRunUI = loadDataRunUI;
    }
    @Override
    public void run() {
        try {
            // No params are passed, so the varargs overload sends a form body with no fields.
            Response response = OkHttpClientManager.post(BaseHttpUrl.getCarouselInterfaceUrl);
            String strResulte = response.body().string();
            Log.i("strResulte",strResulte);
            consultAdRes =  MainPresenter.mGson.fromJson(strResulte,ConsultAdRes.class);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            MainPresenter.runInUI(new GetCarouselResultRunnable(this, loadDataRunUI));
        }
    }
}
