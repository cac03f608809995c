/*
 * Shows sport entries in one row layout that holds two alternative sections. An entry whose strong
 * field is non-empty by Utils.isEmpty fills the first section with recordtime, strong and time;
 * any other entry fills the second with createdtime and step. getView reuses rows through a
 * ViewHolder in the view tag and switches the section visibility on every bind.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SportDetailData;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

/**
 * 运动adapter
 * 
 * @ClassName: SportDetailAdapter
 * 
 */
public class SportDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<SportDetailData> list;
	public String indexStr = "0";

	public SportDetailAdapter(BaseActivity content, ArrayList<SportDetailData> list) {
		mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position at or past the end.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both sections' views are looked up once per new row, since any later entry may need
		// either section.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_sport_detail_item, null);
			holder.oneLl = (LinearLayout) convertView.findViewById(R.id.oneLl);
			holder.twoLl = (LinearLayout) convertView.findViewById(R.id.twoLl);

			holder.recordTimeTv = (TextView) convertView.findViewById(R.id.recordTimeTv);
			holder.strongTv = (TextView) convertView.findViewById(R.id.strongTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);

			holder.createdtimeTv = (TextView) convertView.findViewById(R.id.createdtimeTv);
			holder.stepTv = (TextView) convertView.findViewById(R.id.stepTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SportDetailData entity = list.get(position);
		// An entry with an empty strong goes to the step section even when its recordtime is set.
		if (!Utils.isEmpty(entity.strong)) {
			// Each branch sets both visibilities because a recycled row may still show the other
			// section.
			holder.oneLl.setVisibility(View.VISIBLE);
			holder.twoLl.setVisibility(View.GONE);

			holder.recordTimeTv.setText(entity.recordtime);
			holder.strongTv.setText(entity.strong);
			holder.timeTv.setText(entity.time);
			
		} else {
			holder.oneLl.setVisibility(View.GONE);
			holder.twoLl.setVisibility(View.VISIBLE);
			
			// The first section's texts keep the old values here; they stay hidden while twoLl is
			// visible.
			holder.createdtimeTv.setText(entity.createdtime);
			holder.stepTv.setText(entity.step);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout oneLl, twoLl;
		TextView recordTimeTv, strongTv, timeTv;
		TextView createdtimeTv, stepTv;
	}
}
