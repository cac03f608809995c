/*
 * Shows one string per grid cell, in list order, and reuses cells through the ViewHolder kept in
 * their tag. getItem returns that string, or null past the end of the list.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;

import java.util.ArrayList;

/**
 * Keys of the number keyboard dialogs. Cell i shows list.get(i); the dialog's GridView handles
 * the taps.
 */
public class DialogKeyBoardNumberAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * One field shared by all calls; getView reassigns it each time.
	 */
	ViewHolder holder = null;
	private ArrayList<String> list;

	public DialogKeyBoardNumberAdapter(Context content, ArrayList<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// No list, or an empty one, gives an empty grid.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new cell is inflated; a recycled one carries its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_dialog_keyboard_number_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every bind, since a recycled cell still shows its old key.
		holder.tv.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
