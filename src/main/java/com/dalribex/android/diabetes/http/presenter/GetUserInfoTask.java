/*
 * Fetches user information on a background thread and parses it into userInfoRes with
 * MainPresenter's Gson. It finally queues a GetUserInfoResultRunnable on MainPresenter.runInUI,
 * whichever way the request ends.
 */
package com.dalribex.android.diabetes.http.presenter;

import android.util.Log;

import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.OkHttpClientManager;
import com.dalribex.android.diabetes.http.model.UserInfoRes;

import okhttp3.Response;

/**
 * 获取用户信息
 */
class GetUserInfoTask extends Thread {
	private final BasePresenter.ILoadDataUIRunnadle mLoadDataRunUI;
	private final String token;
	UserInfoRes userInfoRes = null;

	GetUserInfoTask(String token, BasePresenter.ILoadDataUIRunnadle iLoadDataUIRunnadle) {
		this.token = token;
		mLoadDataRunUI = iLoadDataUIRunnadle;
	}

	@Override
	public void run() {
		try {
			// Unlike the other tasks, the token goes in as a single OkHttpClientManager.Param
			// instead of a map, using the post overload that accepts a Param.
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("token",token);
			Response response = OkHttpClientManager.post(BaseHttpUrl.UserInfoInterfaceUrl, param);
			String strResulte = response.body().string();
			Log.i("strResulte", strResulte);
		
			userInfoRes = MainPresenter.mGson.fromJson(strResulte, UserInfoRes.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MainPresenter.runInUI(new GetUserInfoResultRunnable(this, mLoadDataRunUI));
		}

	}
}
