/*
 * Fills rows of a weight list with each entry's recordtime and value, the value followed by a unit
 * string. getView reuses recycled rows through a ViewHolder kept in the view tag and colours both
 * texts from the entry's status.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.WeightListData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 体重adapter
 * 
 * @ClassName: WeightDetailAdapter
 * 
 */
public class WeightDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<WeightListData> list;

	public WeightDetailAdapter(BaseActivity content, ArrayList<WeightListData> list) {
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
		// A null list, or a position at or past the end, yields null.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Uses its own row layout, which has only time and number texts; it is inflated with
			// no parent.
			convertView = inflater.inflate(R.layout.adapter_weight_detail_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.timeTv.setText(list.get(position).recordtime);
		// The unit text is appended with no space between it and the value.
		holder.numberTv.setText(list.get(position).value + mcontent.getString(R.string.weight_view_unit_value));

		// A status of "1" or an empty string gives black and any other value, e.g. "0", gives red;
		// both branches colour both texts so a recycled row drops its old colour.
		if (list.get(position).status.equals("1") || list.get(position).status.equals("")) {
			holder.timeTv.setTextColor(mcontent.getResources().getColor(R.color.black));
			holder.numberTv.setTextColor(mcontent.getResources().getColor(R.color.black));
		} else {
			holder.timeTv.setTextColor(mcontent.getResources().getColor(R.color.red));
			holder.numberTv.setTextColor(mcontent.getResources().getColor(R.color.red));
		}
		return convertView;
	}

	class ViewHolder {
		TextView timeTv, numberTv;
	}
}
