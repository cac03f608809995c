/*
 * Menu screen with three rows. Tapping a row opens the weight, blood-pressure or inspection
 * screen. All wiring happens in newContentView, which inflates the layout and attaches one click
 * listener per row. Each listener only starts its target activity, with no extras and no result
 * expected back.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalribex.android.diabetes.R;

/**
 * 更多
 * @ClassName: OtherActivity 
 */
public class OtherActivity extends BaseActivity {
	private LinearLayout one_ll;
	private LinearLayout two_ll;
	private LinearLayout three_ll;
	private View view;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_other, null);
		one_ll = (LinearLayout) view.findViewById(R.id.one_ll);
		two_ll = (LinearLayout) view.findViewById(R.id.two_ll);
		three_ll = (LinearLayout) view.findViewById(R.id.three_ll);
		// Each row starts its screen with a plain intent, so the target activity gets no data from
		// this one.
		one_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OtherActivity.this, WeightActivity.class);
				startActivity(intent);
			}
		});
		two_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OtherActivity.this, PressureActivity.class);
				startActivity(intent);
			}
		});
		three_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OtherActivity.this, InspectionActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.other_view_title_value);
	}

}
