/*
 * Requests drug usage statistics off the calling thread. run sends time_type and token as form
 * fields and parses the reply into drugRes with MainPresenter's Gson. It finally queues a
 * GetDrugStatisticsListResultRunnable on MainPresenter.runInUI, which reads drugRes back.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.DrugStatisticsRes;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 查询药物使用统计数据
 */
class GetDrugStatisticsListTask extends Thread {
	DrugStatisticsRes drugRes = null;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	/**
	 * Sent unchanged as the time_type form field; the constructor takes it before the token.
	 */
	private final String timeType;

	GetDrugStatisticsListTask(String timeType, String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.timeType = timeType;
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("time_type", timeType);
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.drugStatisticsListInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			// A body that Gson cannot map makes it throw, which the catch absorbs, leaving drugRes
			// null.
			drugRes = MainPresenter.mGson.fromJson(strResulte, DrugStatisticsRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainPresenter.runInUI(new GetDrugStatisticsListResultRunnable(this, mLoadDataRunUI));
		}

	}
}
