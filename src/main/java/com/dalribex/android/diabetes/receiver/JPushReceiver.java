/*
 * Reacts to JPush broadcasts. A new registration id is sent to the server with the stored session
 * token, but only when a token exists. A notification that arrives triggers two app-internal
 * broadcasts so listening screens can refresh. Opening a notification clears the tray and starts
 * LoginActivity or MainActivity, chosen by whether a token is stored. The other actions it checks
 * are ignored.
 */
package com.dalribex.android.diabetes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.utils.Utils;

/**
 * 自定义接收器
 * 
 */
public class JPushReceiver extends BroadcastReceiver {

	/**
	 * This field is kept on the receiver but only used within the notification-opened branch of a
	 * single onReceive call.
	 */
	private Intent mIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// setRegisterIdPresenter
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

			// The presenter callbacks are empty, so whether the upload succeeds or fails is not
			// seen here.
			if (!Utils.isEmpty(SessionManager.getInstance(context).loadToken())) {
				MainPresenter.setRegisterIdPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
					}

					@Override
					public void onFailUI(Object... params) {
					}
				}, SessionManager.getInstance(context).loadToken(), regId);
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 收到应用内消息，不做处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// A notification that arrives only triggers local refresh broadcasts and opens no
			// screen.
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { 
			//清除通知栏
			JPushInterface.clearAllNotifications(context);
			
			//跳转到相应页面
			if(Utils.isEmpty(SessionManager.getInstance(context).loadToken())){
				mIntent = new Intent(context, LoginActivity.class);
			}else{
				mIntent = new Intent(context, MainActivity.class);
			}
			// NEW_TASK is needed because a receiver's context is not an Activity.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(mIntent);
			
			// The target activity is started before clearAllActivitys runs. The static mActivity
			// is null-checked because it may be unset.
			if (null != BaseActivity.mActivity) {
				BaseActivity.mActivity.clearAllActivitys();
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// 不做处理
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// 不做处理
		}
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// These action strings must match exactly what the listening receivers register for. The
		// notification's extras are not passed on, and the first intent carries only a fixed
		// marker extra.
		Intent intent = new Intent("main_view_data_point_receiver");
		intent.putExtra("main_view_data_point_data_receiver", "main_view_data_point_data_receiver");
		context.sendBroadcast(intent); 
		
		context.sendBroadcast(new Intent("main_problem_receiver"));
	}
}
