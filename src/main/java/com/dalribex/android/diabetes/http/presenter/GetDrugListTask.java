/*
 * Loads the drug list on a background thread by posting only the token as a form field and parsing
 * the reply into drugRes with MainPresenter's Gson. It then hands a GetDrugListResultRunnable to
 * MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.DrugRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 查询药物列表
 */
class GetDrugListTask extends Thread {
	DrugRes drugRes = null;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;

	GetDrugListTask(String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.drugListInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			drugRes = MainPresenter.mGson.fromJson(strResulte, DrugRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the result runnable is queued after success and after any caught
			// exception; drugRes is already set or left null by this point.
			MainPresenter.runInUI(new GetDrugListResultRunnable(this, mLoadDataRunUI));
		}

	}
}
