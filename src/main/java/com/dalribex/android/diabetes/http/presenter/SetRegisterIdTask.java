/*
 * Sends a registerId to the server on a worker thread, posting it with the token as a form to the
 * register-id endpoint and parsing the reply into a NormalRes. The callback receives the result on
 * the main thread after every attempt, with null standing for any failure.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

class SetRegisterIdTask extends Thread {
    NormalRes normalRes = null;
    private final String registerId;
    private final String token;
    /**
     * May be null; the UI runnable then skips delivery, and the outcome appears only in the log
     * and the printed stack trace.
     */
    private final BasePresenter.ILoadDataUIRunnadle callback;

    SetRegisterIdTask(String registerId, String token, BasePresenter.ILoadDataUIRunnadle callback) {
        this.registerId = registerId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("registerId", registerId);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.registerIdInterfaceUrl, maps);

            String strResulte = response.body().string();

            Log.i("strResulte", strResulte);

            normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //call back in main thread
            MainPresenter.runInUI(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onPostRun(normalRes);
                }
            });
        }
    }
}
