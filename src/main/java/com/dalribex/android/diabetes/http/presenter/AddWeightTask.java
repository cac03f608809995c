/*
 * Worker thread that posts value, token and record_time to the add-weight URL and turns the JSON
 * reply into normalRes. It then posts AddWeightResultRunnable so the callback runs on the main
 * thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 添加体重记录
 */
class AddWeightTask extends Thread {

	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String recordTime;
	private final String value;
	NormalRes normalRes = null;

	/**
	 * The first argument is value and the third is recordTime; since both are strings, callers
	 * must keep this order.
	 */
	AddWeightTask(String value, String token, String recordTime, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.value = value;
		this.token = token;
		this.recordTime = recordTime;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("value", value);
			maps.put("token", token);
			maps.put("record_time", recordTime);
			Response response = OkHttpClientManager.post(BaseHttpUrl.addWeightInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Reached after success or after any caught exception; in the failure case normalRes
			// is null.
			MainPresenter.runInUI(new AddWeightResultRunnable(this, mLoadDataRunUI));
		}

	}
}
