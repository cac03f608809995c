/*
 * Loads one page of drug regimens on a worker thread: page and token are posted as form fields to
 * the regimen-list endpoint, and the JSON reply is parsed into a DrugProRes. The page is sent as
 * text exactly as given. The result, or null after any error, reaches the callback on the main
 * thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.DrugProRes;

import java.util.HashMap;

import okhttp3.Response;

class GetDrugRegimenListTask extends Thread {
    DrugProRes drugProRes = null;
    private final String page;
    private final String token;
    private final BasePresenter.ILoadDataUIRunnadle callback;

    GetDrugRegimenListTask(String page, String token, BasePresenter.ILoadDataUIRunnadle callback) {
        this.page = page;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("page", page);
            maps.put("token", token);
            Response response = OkHttpClientManager.post(BaseHttpUrl.drugProListInterfaceUrl, maps);

            String strResulte = response.body().string();

            Log.i("strResulte", strResulte);

            drugProRes = MainPresenter.mGson.fromJson(strResulte, DrugProRes.class);

        } catch (Exception ex) {
            // Errors are printed rather than rethrown, so the thread ends normally and finally
            // still delivers the null result.
            ex.printStackTrace();
        } finally {
            //call back in main thread
            MainPresenter.runInUI(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onPostRun(drugProRes);
                }
            });
        }
    }
}
