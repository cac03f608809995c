/*
 * Worker thread that uploads the given files, together with record_time and token, as one
 * multipart POST. It parses the JSON reply into normalRes, then posts AddCheckResultRunnable so
 * the callback sees the result on the main thread.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.NormalRes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 上传检验记录
 */
class AddCheckTask extends Thread {
	/**
	 * Stays null when the request, the read or the parse throws. It is written before the result
	 * runnable is posted.
	 */
	NormalRes normalRes = null;
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	private final String recordTime;
	private final String[] fileKeys;
	private final File[] files;

	AddCheckTask(String recordTime, String token, File[] files, String[] fileKeys, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.recordTime = recordTime;
		this.token = token;
		this.files = files;
		this.fileKeys = fileKeys;
		mLoadDataRunUI = iLoadDataUIRunnadle;

	}

	@Override
	public void run() {
		try {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("record_time", recordTime);
			maps.put("token", token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.addCheckListInterfaceUrl, files, fileKeys, maps);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
			normalRes = MainPresenter.mGson.fromJson(strResulte, NormalRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the callback runs on every path, success or failure; on failure it
			// receives null.
			MainPresenter.runInUI(new AddCheckResultRunnable(this, mLoadDataRunUI));
		}

	}
}
