/*
 * Runs on its own thread once started. It posts the record's id, value, record_time and token as a
 * form, and parses the JSON reply into NormalRes. Whatever happens, it then posts
 * UpdateWeightResultRunnable to the UI thread, and that runnable reads normalRes from this object.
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
 * 更新体重记录
 */
class UpdateWeightTask extends Thread {

	/**
	 * Written on this thread and read by the result runnable; stays null when the request or the
	 * parsing throws.
	 */
	NormalRes normalRes = null;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String recordTime;
	private final String value;
	private final String id;

	UpdateWeightTask(String id, String value, String recordTime, String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.id = id;
		this.value = value;
		this.token = token;
		this.recordTime = recordTime;
		mLoadDataRunUI = iLoadDataUIRunnadle;

	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("value", value);
			maps.put("record_time", recordTime);
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.alertWeightInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This is in finally, so the callback fires after an exception as well.
			MainPresenter.runInUI(new UpdateWeightResultRunnable(this, mLoadDataRunUI));
		}

	}
}
