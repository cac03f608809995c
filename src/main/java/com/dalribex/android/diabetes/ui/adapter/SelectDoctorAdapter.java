/*
 * Fills rows of a doctor selection list with a head image, name, pro text and a
 * hospital-with-department line. getView reuses recycled rows through a ViewHolder stored in the
 * view tag, and every row's image goes through the single ImageLoader built in the constructor.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.widget.CustomImageView;

import java.util.ArrayList;

/**
 * 数据适配器（选择医生）
 * 
 * @ClassName: SelectDoctorAdapter
 * 
 */
public class SelectDoctorAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<SelectDoctorData> list;
	private ImageLoader imageLoader;// 图片下载、缓存处理类

	public SelectDoctorAdapter(BaseActivity content, ArrayList<SelectDoctorData> list) {
		this.mcontent = content;
		this.list = list;
		imageLoader = new ImageLoader(mcontent);
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list, or a position at or past the end, yields null instead of an entity.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an entry's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_select_doctor_item, null);
			holder.img = (CustomImageView) convertView.findViewById(R.id.img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.proTv = (TextView) convertView.findViewById(R.id.proTv);
			holder.hospitalTv = (TextView) convertView.findViewById(R.id.hospitalTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entity is fetched once and read for every field of the row.
		SelectDoctorData entity = list.get(position);
		// The headimg value is passed as both of the first two arguments, together with the row's
		// image view and the default doctor head drawable.
		imageLoader.setCustomImageViewBitmap(entity.headimg, entity.headimg, holder.img, R.drawable.view_doctor_img_head_default, true);
		holder.nameTv.setText(entity.name);
		holder.proTv.setText(entity.pro);
		// Hospital and depart are joined by two spaces, e.g. "A" and "B" show as "A  B".
		holder.hospitalTv.setText(entity.hospital + "  " + entity.depart);

		return convertView;
	}

	class ViewHolder {
		CustomImageView img;
		TextView nameTv, proTv, hospitalTv;
	}
}
