/*
 * Plain screen that inflates the sport target layout and supplies its title; it keeps no state and
 * makes no server calls.
 */
package com.dalribex.android.diabetes.ui;

import android.os.Bundle;
import android.view.View;

import com.dalribex.android.diabetes.R;

/**
 * 运动目标设置
 */
public class SportTargetActivity extends BaseActivity {
	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sport_target,
				null);

		return view;
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.sport_view_target_title_value);
	}
}
