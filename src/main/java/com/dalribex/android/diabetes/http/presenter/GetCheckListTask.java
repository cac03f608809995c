/*
 * Fetches one page of check records on a background thread. run posts the page number and token as
 * form fields and parses the reply into inspectionRes with MainPresenter's shared Gson. It then
 * always hands a GetCheckListResultRunnable to MainPresenter.runInUI, and that runnable reads
 * inspectionRes back from this task.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.InspectionRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 检验记录列表
 */
class GetCheckListTask extends Thread {
	/**
	 * Stays null if the request, the body read or the parse throws, so the result runnable then
	 * passes null to the callback.
	 */
	InspectionRes inspectionRes = null;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String page;

	GetCheckListTask(String page, String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.page = page;
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("page", page);
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.getCheckListInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			inspectionRes = MainPresenter.mGson.fromJson(strResulte, InspectionRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainPresenter.runInUI(new GetCheckListResultRunnable(this, mLoadDataRunUI));
		}

	}
}
