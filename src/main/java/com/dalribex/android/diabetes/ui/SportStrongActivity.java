/*
 * Plain screen that shows the sport intensity settings layout under its title. The edit screen
 * opens it when the intensity picker returns an empty result.
 */
package com.dalribex.android.diabetes.ui;

import android.os.Bundle;
import android.view.View;

import com.dalribex.android.diabetes.R;

/**
 * 运动强度设置
 */
public class SportStrongActivity extends BaseActivity {
	private View view;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sport_strong,
				null);

		return view;
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.sport_view_strong_title_value);
	}
}
