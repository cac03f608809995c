/*
 * Binds order rows for display only. Each OrderingData entry shows its type, its status name, the
 * doctor name and pro joined by two spaces, three appointment times, and the total fee followed by
 * a unit string. Rows are recycled through a ViewHolder kept as the row tag, and getCount and
 * getItem treat a null list as empty.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.OrderingData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

public class MyOrderedAdapter extends BaseAdapter{
	private BaseActivity mcontent;
	private ArrayList<OrderingData> list;
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	public MyOrderedAdapter(BaseActivity content,ArrayList<OrderingData> mlist){
	this.mcontent = content;
	this.list = mlist;
	this.inflater = LayoutInflater.from(content);
	}
	@Override
	public int getCount() {
		return (list!=null&&list.size()>0)?list.size():0;
	}
	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null rather than throwing.
		return (list!=null&&list.size()>position)?list.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	// A row is inflated and its views looked up only once; a recycled view brings its holder back
	// from the tag.
	if(convertView==null){
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.adapter_my_ordered, null);
		holder.type_tv = (TextView)convertView.findViewById(R.id.type_tv);
		holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
		holder.doctor_tv = (TextView)convertView.findViewById(R.id.doctor_tv);
		holder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
		holder.time_one_tv = (TextView)convertView.findViewById(R.id.time_one_tv);
		holder.time_two_tv = (TextView)convertView.findViewById(R.id.time_two_tv);
		holder.time_three_tv = (TextView)convertView.findViewById(R.id.time_three_tv);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder)convertView.getTag();
	}
	// This reads the list directly, so position must be below getCount.
	OrderingData od = list.get(position);
	holder.type_tv.setText(od.typename);
	holder.status_tv.setText(od.statusname);
	// Two spaces separate the parts, e.g. doctorname "A" and pro "B" give "A  B"; a null part
	// shows as the text "null" because of string concatenation.
	holder.doctor_tv.setText(od.doctorname+"  "+od.pro);
	holder.time_one_tv.setText(od.appointment1);
	holder.time_two_tv.setText(od.appointment2);
	holder.time_three_tv.setText(od.appointment3);
	// totalfee comes before the ordering_view_unit_value text, e.g. a fee of 50 shows as 50
	// followed by that unit.
	holder.price_tv.setText(od.totalfee +mcontent.getString(R.string.ordering_view_unit_value));
	return convertView;
	}
	class ViewHolder {
	TextView  type_tv;
	TextView  status_tv;
	TextView doctor_tv;
	TextView time_one_tv;
	TextView time_two_tv;
	TextView time_three_tv;
	TextView price_tv;
	}
}
