/*
 * Lists the drugs in a medication plan, showing each one's name, specification and dose frequency.
 * Delete and edit taps are forwarded, as row positions only, to a DrugProInterface set through
 * setClick. The adapter never changes its list itself. Whoever handles the callback must update
 * the list and call notifyDataSetChanged for the rows to change.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.DrugProInterface;
import com.dalribex.android.diabetes.http.model.DrugProData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

public class DrugProgrammeEditAdapter extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	
	ViewHolder holder =null;
	private BaseActivity mcontent;
	private ArrayList<DrugProData> list;
	/**
	 * Stays null until setClick is called; taps are ignored while it is null.
	 */
	private DrugProInterface drugProInterface;
	
	public DrugProgrammeEditAdapter(BaseActivity content,ArrayList<DrugProData> list){
		mcontent = content;
		this.list = list;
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
	
	/***************************************************************************
	 * 删除/编辑点击回调
	 ***************************************************************************/
	public void setClick(DrugProInterface drugProInterface) {
		this.drugProInterface = drugProInterface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_drug_programme_edit_item, null);
			holder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
			holder.spacTv = (TextView)convertView.findViewById(R.id.spacTv);
			holder.numberTv = (TextView)convertView.findViewById(R.id.numberTv);
			holder.deleteTv = (TextView)convertView.findViewById(R.id.deleteTv);
			holder.btn_edit = (Button)convertView.findViewById(R.id.btn_edit);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The listeners read these tags instead of the bound position, so they report the row that
		// a reused view currently shows.
		holder.deleteTv.setTag(position);
		holder.btn_edit.setTag(position);
		
		DrugProData drugProData = list.get(position);
		holder.nameTv.setText(drugProData.name);
		holder.spacTv.setText(drugProData.specification);
		// Cycle "1", "2" and "3" choose the day, week or month prefix, followed by usetimes and a
		// shared suffix. Any other value leaves the text the reused view last had, and a null
		// cycle throws.
		if(drugProData.cycle.equals("1")){
			holder.numberTv.setText(mcontent.getString(R.string.drug_view_day_value)+drugProData.usetimes+mcontent.getString(R.string.drug_view_two_value));
		}else if(drugProData.cycle.equals("2")){
			holder.numberTv.setText(mcontent.getString(R.string.drug_view_week_value)+drugProData.usetimes+mcontent.getString(R.string.drug_view_two_value));
		}else if(drugProData.cycle.equals("3")){
			holder.numberTv.setText(mcontent.getString(R.string.drug_view_month_value)+drugProData.usetimes+mcontent.getString(R.string.drug_view_two_value));
		}
		
		holder.deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drugProInterface != null) {
					// The position is the row index, which the receiver uses to find the entry in
					// its own copy of the list.
					drugProInterface.onResultDeleteClick((Integer)v.getTag());
				}
			}
		});
		
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drugProInterface != null) {
					drugProInterface.onResultEditClick((Integer)v.getTag());
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView nameTv;
		TextView spacTv;
		TextView numberTv;
		TextView deleteTv;
		Button btn_edit;
	}
	
}
