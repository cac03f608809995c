/*
 * Creates a drug entry by name from a worker thread. The name and token go out as a POST form to
 * the add-drug endpoint, and the JSON reply is parsed into a DrugNormalRes rather than the plain
 * NormalRes the other write tasks use. The parsed object, or null on any failure, is delivered to
 * the callback on the main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.DrugNormalRes;

import java.util.HashMap;

import okhttp3.Response;

class AddDrugTask extends Thread {
    DrugNormalRes normalRes = null;
    private final String name;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle callback;

    AddDrugTask(String name, String token, BasePresenter.ILoadDataUIRunnadle callback) {
        this.name = name;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("name", name);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.addDrugInterfaceUrl, maps);

            String strResulte = response.body().string();

            Log.i("strResulte", strResulte);

            normalRes = MainPresenter.mGson.fromJson(strResulte, DrugNormalRes.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //call back in main thread
            MainPresenter.runInUI(new Runnable() {
                @Override
                public void run() {
                    // Callers must treat a null result as failure; the callback is skipped
                    // entirely only when none was supplied.
                    if (callback != null) callback.onPostRun(normalRes);
                }
            });
        }
    }
}
