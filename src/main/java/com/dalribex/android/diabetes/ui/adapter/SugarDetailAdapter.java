/*
 * Fills rows with a sugar entry's recordtime, type and value, the value followed by a unit string.
 * getView reuses recycled rows through a ViewHolder in the view tag and colours each row black or
 * red from the entry's status.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SugarDetailListData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 血糖adapter
 * 
 * @ClassName: SugarDetailAdapter
 * 
 */
public class SugarDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Refers to the holder of the row bound last; getView reassigns it on every call.
	 */
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<SugarDetailListData> list;

	public SugarDetailAdapter(BaseActivity content, ArrayList<SugarDetailListData> list) {
		mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list, or a position at or past the end, yields null.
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
			// Inflated with no parent; the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.adapter_sugar_detail_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.timeTv.setText(list.get(position).recordtime);
		holder.typeTv.setText(list.get(position).type);
		// The unit text is appended with no space, e.g. value "5.6" becomes "5.6" directly
		// followed by the unit.
		holder.numberTv.setText(list.get(position).value+ mcontent.getString(R.string.dialog_key_board_number_unit_value));

		// Only the exact string "1" gives black; values such as " 1" or "01" are shown in red.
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
