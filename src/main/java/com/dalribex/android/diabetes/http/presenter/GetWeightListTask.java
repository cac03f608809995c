/*
 * Loads a page of weight records of a given type on a worker thread. run posts page, type and
 * token and parses the reply into weightRes with MainPresenter's Gson. It finally hands a
 * GetWeightListResultRunnable to MainPresenter.runInUI.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.WeightRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 体重记录列表
 */
class GetWeightListTask extends Thread {
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String type;
	private final String page;
	/**
	 * Read by GetWeightListResultRunnable after run; null unless the parse succeeded.
	 */
	WeightRes weightRes = null;

	GetWeightListTask(String page, String type, String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.page = page;
		this.type = type;
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("page", page);
			maps.put("type", type);
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.getWeightListInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			weightRes = MainPresenter.mGson.fromJson(strResulte, WeightRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so failures still reach the result runnable, with weightRes null.
			MainPresenter.runInUI(new GetWeightListResultRunnable(this, mLoadDataRunUI));
		}

	}
}
