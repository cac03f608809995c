/*
 * Renders diabetes types as a list of buttons and keeps one of them selected, storing the chosen
 * type's typeId in indexStr. The selected button is drawn with the blue background and white text,
 * and every other button with the dialog background and grey text. A tap stores the tapped row's
 * typeId and calls notifyDataSetChanged, so every visible row is redrawn against the new
 * selection. Code outside the adapter reads indexStr to learn the choice.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.DiabetesTypeData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

public class DiabetesTypeAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	
	ViewHolder holder =null;
	private BaseActivity mcontent;
	private ArrayList<DiabetesTypeData> list;
	/**
	 * Holds the typeId of the selected row, not its position; it starts as "0", so a row whose
	 * typeId is "0" is highlighted before any tap.
	 */
	public String indexStr="0";

	
	public DiabetesTypeAdapter(BaseActivity content,ArrayList<DiabetesTypeData> diabetesTypeList){
		mcontent = content;
		list = diabetesTypeList;
		inflater=LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		return (list!=null&&list.size()>0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list!=null&&list.size()>position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_diabetes_type_item, null);
			holder.type_btn = (Button)convertView.findViewById(R.id.type_btn);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The click listener reads the row back from this tag, so it is set on every bind; a
		// reused view would otherwise still carry the position it was last drawn for.
		holder.type_btn.setTag(position);
		
		final DiabetesTypeData diabetesTypeData = list.get(position);
		// typeId must not be null, because equals is called on it.
		if(diabetesTypeData.typeId.equals(indexStr)){
			holder.type_btn.setBackgroundResource(R.drawable.blue_bg);
			holder.type_btn.setTextColor(mcontent.getResources().getColor(R.color.white));
		}else{
			holder.type_btn.setBackgroundResource(R.drawable.dialog_bg);
			holder.type_btn.setTextColor(mcontent.getResources().getColor(R.color.grey_hint));
		}
		holder.type_btn.setText(diabetesTypeData.name);
		holder.type_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int index = (Integer)v.getTag();
				indexStr = list.get(index).typeId;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		Button type_btn;
	}
	
}
