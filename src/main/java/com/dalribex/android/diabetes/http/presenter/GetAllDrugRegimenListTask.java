/*
 * Fetches the drug list from the all-drug endpoint on a worker thread. Only the token is posted,
 * with no page field, unlike the paged list tasks. The reply is parsed into an AllDrugRes and
 * given to the callback on the main thread, or null if any step failed.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.AllDrugRes;

import java.util.HashMap;

import okhttp3.Response;

class GetAllDrugRegimenListTask extends Thread {
    /**
     * Left null after a failed request, so the callback must check it before reading the list.
     */
    AllDrugRes allDrugRes = null;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle callback;

    GetAllDrugRegimenListTask(String token, BasePresenter.ILoadDataUIRunnadle callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.allDrugListInterfaceUrl, maps);

            String strResulte = response.body().string();

            Log.i("strResulte", strResulte);

            allDrugRes = MainPresenter.mGson.fromJson(strResulte, AllDrugRes.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            //call back in main thread
            MainPresenter.runInUI(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onPostRun(allDrugRes);
                }
            });
        }
    }
}
