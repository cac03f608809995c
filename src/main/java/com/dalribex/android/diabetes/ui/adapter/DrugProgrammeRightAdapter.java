/*
 * Binds each DrugNextData to a two-line row and recycles rows through the ViewHolder in their
 * tags. The list is read in place, so a change to it shows after notifyDataSetChanged.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.DrugNextData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * The right column of the drug catalogue: the drugs of the chosen category, with name and
 * specification. Drugs added by the user have no specification.
 */
public class DrugProgrammeRightAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	/**
	 * Held by reference, not copied.
	 */
	private ArrayList<DrugNextData> list;

	public DrugProgrammeRightAdapter(BaseActivity content, ArrayList<DrugNextData> list) {
		mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// Zero rows for a null or empty list.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a position past the end.
		return (list != null && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating only when nothing is recycled keeps scrolling cheap.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_item_body_right, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.spacTv = (TextView) convertView.findViewById(R.id.spacTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DrugNextData drugNextData = list.get(position);
		holder.nameTv.setText(drugNextData.name);
		// Set on every bind, even when null, so a recycled row never keeps an earlier drug's
		// specification.
		holder.spacTv.setText(drugNextData.specification);
		return convertView;
	}

	class ViewHolder {
		TextView nameTv;
		TextView spacTv;
	}
}
