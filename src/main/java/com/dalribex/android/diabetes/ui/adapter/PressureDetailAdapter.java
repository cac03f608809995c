/*
 * Binds a list of pressure entries to rows of the sugar detail layout: each row shows recordtime,
 * then hight and low, each followed by the same unit string. getView reuses recycled rows through
 * a ViewHolder kept in the view tag and colours all three texts from the entry's status.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.PressureDetailListData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 血压adapter
 * 
 * @ClassName: PressureDetailAdapter
 * 
 */
public class PressureDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Refers to the holder of the row bound most recently; getView reassigns it on every call
	 * before using it.
	 */
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<PressureDetailListData> list;

	public PressureDetailAdapter(BaseActivity content, ArrayList<PressureDetailListData> list) {
		this.mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so no row views are requested for
		// them.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the row is not attached here; the ListView places it.
			convertView = inflater.inflate(R.layout.adapter_sugar_detail_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text is set on each call because a recycled row still carries the values of the
		// entry it showed before.
		holder.timeTv.setText(list.get(position).recordtime);
		holder.typeTv.setText(list.get(position).hight + mcontent.getString(R.string.dialog_key_pressure_unit_value));
		holder.numberTv.setText(list.get(position).low + mcontent.getString(R.string.dialog_key_pressure_unit_value));

		// Only the exact status "1" gives black and any other value gives red; both branches
		// colour all three texts so a recycled row cannot keep the other colour.
		if (list.get(position).status.equals("1")) {
			holder.timeTv.setTextColor(mcontent.getResources().getColor(R.color.black));
			holder.typeTv.setTextColor(mcontent.getResources().getColor(R.color.black));
			holder.numberTv.setTextColor(mcontent.getResources().getColor(R.color.black));
		} else {
			holder.timeTv.setTextColor(mcontent.getResources().getColor(R.color.red));
			holder.typeTv.setTextColor(mcontent.getResources().getColor(R.color.red));
			holder.numberTv.setTextColor(mcontent.getResources().getColor(R.color.red));
		}

		return convertView;
	}

	class ViewHolder {
		TextView timeTv, typeTv, numberTv;
	}
}
