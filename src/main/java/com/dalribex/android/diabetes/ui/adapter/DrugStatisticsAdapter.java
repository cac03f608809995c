/*
 * Turns a list of drug statistics entries into AdapterView rows. getCount and getItem treat a null
 * list as empty, and getView fills each row with the entry's name, specification, and total
 * followed by a unit string from resources.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.DrugStatisticsNextData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

public class DrugStatisticsAdapter extends BaseAdapter{

	private BaseActivity mcontent;
	private ArrayList<DrugStatisticsNextData> list;
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	public DrugStatisticsAdapter(BaseActivity content,ArrayList<DrugStatisticsNextData> mlist){
	this.mcontent = content;
	this.list = mlist;
	this.inflater = LayoutInflater.from(content);
	}
	@Override
	public int getCount() {
		// Gives 0 for both a null list and an empty one, so a null list yields no rows.
		return (list!=null&&list.size()>0)?list.size():0;
	}
	@Override
	public Object getItem(int arg0) {
		// A position at or past the end gives null instead of throwing.
		return (list!=null&&list.size()>arg0)?list.get(arg0):null;
	}
	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id, so ids move when entries are inserted or removed.
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView==null){
		// A new row is inflated only when there is no recycled view; its holder is kept as the
		// view's tag for later reuse.
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.adapter_drug_item, null);
		holder.nameTV = (TextView)convertView.findViewById(R.id.nameTV);
		holder.specificationTV = (TextView)convertView.findViewById(R.id.specificationTV);
		holder.numberTV = (TextView)convertView.findViewById(R.id.numberTV);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder)convertView.getTag();
	}
	// Unlike getItem, this reads the list directly, so position must be below getCount.
	DrugStatisticsNextData dv = list.get(position);
	holder.nameTV.setText(dv.name);
	holder.specificationTV.setText(dv.specification);
	// total is concatenated with the localized unit text, e.g. a total of 3 shows "3" followed by
	// the drug_view_two_value string.
	holder.numberTV.setText(dv.total +mcontent.getString(R.string.drug_view_two_value));
	return convertView;
	}
	class ViewHolder {
	TextView  nameTV;//名称
	TextView  specificationTV;//规格
	TextView numberTV;//数量
	}
}
