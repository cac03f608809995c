/*
 * Worker thread that posts the record id and token to the delete-pressure URL and parses the reply
 * into normalRes. It ends by posting DeletePressureRecordResultRunnable to the main thread.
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
 * 删除血压记录
 */
class DeletePressureRecordTask extends Thread {
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String id;
	/**
	 * Null unless both the post and the Gson parse succeed.
	 */
	NormalRes normalRes = null;

	DeletePressureRecordTask(String id, String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.id = id;
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("token", token);
			// Blocks this worker thread until the server answers or the call fails with an
			// IOException, which the catch below absorbs.
			Response response = OkHttpClientManager.post(BaseHttpUrl.deleteRecordPressureInterfaceUrl, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainPresenter.runInUI(new DeletePressureRecordResultRunnable(this, mLoadDataRunUI));
		}

	}
}
