/*
 * Binds each DrugStatisticsDetailData to one row of three text fields and reuses rows through the
 * ViewHolder kept in their tag. The list is the caller's own, held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.DrugStatisticsDetailData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Drug-use record rows: time, drug name and specification, in the row layout of the sugar and
 * pressure records.
 */
public class DrugStatisticsDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Scratch field, reset by every getView.
	 */
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<DrugStatisticsDetailData> list;

	public DrugStatisticsDetailAdapter(BaseActivity content, ArrayList<DrugStatisticsDetailData> list) {
		mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// Null or empty gives no rows.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null instead of an exception past the end.
		return (list != null && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Reuses the sugar-record layout's ids: typeTv gets the drug name and numberTv its
			// specification.
			convertView = inflater.inflate(R.layout.adapter_sugar_detail_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DrugStatisticsDetailData drugStatisticsDetailData = list.get(position);
		// All three fields are set on each bind, so a recycled row shows only this record.
		holder.timeTv.setText(drugStatisticsDetailData.recordtime);
		holder.typeTv.setText(drugStatisticsDetailData.name);
		holder.numberTv.setText(drugStatisticsDetailData.specification);
		return convertView;
	}

	class ViewHolder {
		TextView timeTv, typeTv, numberTv;
	}
}
