/*
 * Tracks which load view is showing and calls the builder only when that state changes. It starts
 * a stopped network task only when there is a connection, and otherwise switches to the
 * network-settings view.
 */
package com.dalribex.android.diabetes.app.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class LoadAndRetryController implements ILoadAndRetryController{

	private INetViewBuilder mBuilder;
	private Context mContext;
	private int mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE;
	private INetAsyncTask mLastTask;
	
	public static int mLastWisdomArrIndex = -1;
	
	public LoadAndRetryController(Context context, INetViewBuilder builder) {
		mBuilder = builder;
		mContext = context;
	}
	
	@Override
	public void dispatchNetworkChange(boolean isAvailable) {
	}
	
	@Override
	public void showLoadingView() {
		// Repeated calls while already loading do nothing, so onShowLoadingView runs once per
		// change.
		if (mCurrentLoadViewType != LOAD_VIEW_TYPE_LOADING) {
			mCurrentLoadViewType = LOAD_VIEW_TYPE_LOADING;
			mBuilder.onShowLoadingView();
		}
	}
	
	@Override
	public void hideLoadAndRetryView() {
		if (mCurrentLoadViewType !=LOAD_VIEW_TYPE_GONE) {
			// The old type is saved before clearing, so the builder knows which view to remove.
			int oldType = mCurrentLoadViewType;
			mCurrentLoadViewType = LOAD_VIEW_TYPE_GONE;
			mBuilder.onHideLoadAndRetryView(oldType);
		}
	}

	
	@Override
	public boolean tryStartNetTack(INetAsyncTask lastTask) {
		boolean started = false;
		if (lastTask != null) {
			this.mLastTask = lastTask;
			
			//如果有网络
			if (isConnected(mContext)) {
				if (mLastTask.isStop()) {
					mLastTask.start();
					started = true;
				}
			}else {
				// With no connection the state becomes SETTING_NET, so a later
				// hideLoadAndRetryView passes that type.
				mCurrentLoadViewType = LOAD_VIEW_TYPE_SETTING_NET;
				mBuilder.onErrorNetWorkView();
			}
		}
		return started;
	}
	
	public static void gotoSettingActivity(Context context) {
		try {
			String action = android.provider.Settings.ACTION_WIRELESS_SETTINGS;
			// API 14 and later open the general settings screen; any exception from starting it is
			// ignored.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				action = android.provider.Settings.ACTION_SETTINGS;
			}
			Intent intent = new Intent(action);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network returns false.
        return info != null && info.getState().compareTo(NetworkInfo.State.CONNECTED) == 0;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

	@Override
	public void dispatchErrorNetWorkView() {
	}
}
