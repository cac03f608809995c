/*
 * Selection is kept as drug ids in selectList, not as positions. getView colours each row from
 * that list, and a click toggles the row's id and redraws the list.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.AllDrugData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Drugs of the pick-a-drug dialog. A tap selects or unselects a row; with isSingle a new pick
 * replaces the old one. getSelectList gives the ids of the selected drugs.
 */
public class DialogAllDrugAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<AllDrugData> list;
	private boolean isSingle;
	/**
	 * This is the live list that getSelectList hands out, so changes made through it show on the
	 * next redraw.
	 */
	private ArrayList<String> selectList = new ArrayList<String>();

	public DialogAllDrugAdapter(BaseActivity content, ArrayList<AllDrugData> list, boolean isSingle) {
		mcontent = content;
		this.list = list;
		this.isSingle = isSingle;
		inflater = LayoutInflater.from(content);
	}

	public ArrayList<String> getSelectList() {
		return selectList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives no rows.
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
		if (convertView == null) {
			holder = new ViewHolder();
			// With no parent given, the size attributes of the row layout's root are not applied.
			convertView = inflater.inflate(R.layout.adapter_all_drug_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is read back from the tag at click time, as rows are recycled.
		holder.textView.setTag(position);
		AllDrugData allDrugData = list.get(position);
		holder.textView.setText(allDrugData.name);
		// Rows that share an id are highlighted together.
		if (selectList.contains(allDrugData.id)) {
			holder.textView.setBackgroundResource(R.drawable.blue_bg);
			holder.textView.setTextColor(mcontent.getResources().getColor(R.color.white));
		} else {
			holder.textView.setBackgroundResource(R.drawable.dialog_bg);
			holder.textView.setTextColor(mcontent.getResources().getColor(R.color.black));
		}
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast back to Integer works because getView always stores the boxed position.
				String id = list.get((Integer) v.getTag()).id;
				if (selectList.contains(id)) {
					// remove(Object) drops the id by equality, not by index.
					selectList.remove(id);
				} else {
					if (isSingle) {
						// Single mode keeps at most one id: picking B after A leaves just B.
						selectList.clear();
					}
					selectList.add(id);
				}
				// Redraws every row, so the old pick loses its highlight.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}
}
