/*
 * Shows the launch screen without a header. On a pool thread it waits one second, then picks the
 * next screen from a stored flag: "1" opens MainActivity, and anything else stores "1" and opens
 * SplishActivity, so that screen appears only until the flag is first saved. The activity finishes
 * itself in both cases, and JPushInterface is told of each resume and pause.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.threadpool.NormalThreadPool;

/**
 * 启动界面
 */
public class LoadViewActivity extends BaseActivity {

	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_load_view, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dissHeaderView();
		NormalThreadPool.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					if (SessionManager.getInstance(mActivity)
							.loadIsSplish().equals("1")) {
						Intent intent = new Intent(LoadViewActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						SessionManager.getInstance(mActivity)
						.saveIsSplish("1");

						Intent intent = new Intent(LoadViewActivity.this,
								SplishActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (InterruptedException e) {
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
