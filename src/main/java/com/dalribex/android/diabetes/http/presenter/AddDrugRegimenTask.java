/*
 * Adds a drug regimen from a worker thread. start() posts dsid, cycle, usetimes and token as form
 * fields to the add-regimen endpoint, parses the JSON reply into a NormalRes and passes it to the
 * callback on the main thread. The callback is reached on every path, and it receives null when
 * any step fails.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;

import okhttp3.Response;

class AddDrugRegimenTask extends Thread {
    /**
     * Written on the worker thread and read by the UI runnable; stays null if the post, the body
     * read or the parse throws.
     */
    NormalRes normalRes = null;
    private final String dsid;
    private final String cycle;
    private final String usetimes;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle callback;

    AddDrugRegimenTask(String dsid, String cycle, String usetimes, String token, BasePresenter.ILoadDataUIRunnadle callback) {
        this.dsid = dsid;
        this.cycle = cycle;
        this.usetimes = usetimes;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("dsid", dsid);
            maps.put("cycle", cycle);
            maps.put("usetimes", usetimes);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.addDrugProInterfaceUrl, maps);

            String strResulte = response.body().string();

            Log.i("strResulte", strResulte);

            normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);

        } catch (Exception ex) {
            // Any exception ends here and leaves the result null, including a missing body or
            // malformed JSON.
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
