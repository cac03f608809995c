/*
 * Shows a read-only list of doctors. Each row has an avatar, name, professional title, and
 * hospital plus department. The avatar goes through one ImageLoader shared by all rows, with a
 * default head drawable supplied. No click handling is set here, so any selection is wired up by
 * the list's owner.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.widget.CustomImageView;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	
	ViewHolder holder =null;
	private BaseActivity mcontent;
	private ArrayList<SelectDoctorData> list;
	private ImageLoader imageLoader;
	
	public DoctorListAdapter(BaseActivity content,ArrayList<SelectDoctorData> list){
		mcontent = content;
		this.list = list;
		// Created once per adapter and reused for every row's avatar.
		imageLoader = new ImageLoader(mcontent);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.adapter_doctor_list_item, null);
			holder.img = (CustomImageView)convertView.findViewById(R.id.img);
			holder.nameTv = (TextView)convertView.findViewById(R.id.nameTv);
			holder.proTv = (TextView)convertView.findViewById(R.id.proTv);
			holder.hospitalTv = (TextView)convertView.findViewById(R.id.hospitalTv);
			holder.point_img = (ImageView)convertView.findViewById(R.id.point_img);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final SelectDoctorData selectDoctorData = list.get(position);
		
		// headimg is passed as both of the first two arguments, together with the default head
		// drawable and a true flag; what is shown while loading depends on the loader.
		imageLoader.setCustomImageViewBitmap(selectDoctorData.headimg, selectDoctorData.headimg,
				holder.img, R.drawable.view_doctor_img_head_default, true);
		holder.nameTv.setText(selectDoctorData.name);
		holder.proTv.setText(selectDoctorData.pro);
		// Hospital and department share one TextView, separated by two spaces.
		holder.hospitalTv.setText(selectDoctorData.hospital+"  "+selectDoctorData.depart);
		// The point image is hidden in every row, whatever the doctor data.
		holder.point_img.setVisibility(View.GONE);
		return convertView;
	}
	
	class ViewHolder{
		CustomImageView img;
		TextView nameTv;
		TextView proTv;
		TextView hospitalTv;
		ImageView point_img;
	}
}
