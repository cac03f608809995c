/*
 * Lists consultation doctors, each row with a head image, name, a hospital, depart and pro line, a
 * formatted price and a button. Pressing a row's button stores that doctor's name and id in the
 * DataUtil singleton, in that order, and then finishes the hosting activity. Rows are recycled
 * through a ViewHolder in the view tag, and one ImageLoader built in the constructor serves every
 * head image.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.widget.CustomImageView;

import java.util.ArrayList;

/**
 * 数据适配器（选择咨询医生）
 * 
 * @ClassName: SelectDoctorZiXunAdapter
 * 
 */
public class SelectDoctorZiXunAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<SelectDoctorData> list;
	private ImageLoader imageLoader;// 图片下载、缓存处理类

	public SelectDoctorZiXunAdapter(BaseActivity content, ArrayList<SelectDoctorData> list) {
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
		// A null list, or a position at or past the end, yields null rather than an entity.
		return list != null && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_select_doctor_zixun_item, null);
			holder.img = (CustomImageView) convertView.findViewById(R.id.img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.proTv = (TextView) convertView.findViewById(R.id.proTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			holder.btn = (Button) convertView.findViewById(R.id.btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is written to the button on every bind, so a recycled button reports the
		// row it currently shows rather than the row it was first created for.
		holder.btn.setTag(position);
		final SelectDoctorData entity = list.get(position);
		imageLoader.setCustomImageViewBitmap(entity.headimg, entity.headimg, holder.img, R.drawable.view_doctor_img_head_default, true);
		holder.nameTv.setText(entity.name);
		// Hospital and depart are joined with no separator, then two spaces come before pro.
		holder.proTv.setText(entity.hospital + entity.depart + "  " + entity.pro);
		// The price is passed as the format argument of the price string resource, which builds
		// the displayed text.
		holder.priceTv.setText(mcontent.getString(R.string.doctor_zixun_view_price_unit_value, entity.price));
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is looked up from the clicked button's tag set during binding, not
				// from the position the listener was created with.
				SelectDoctorData temp = list.get((Integer) v.getTag());
				DataUtil.getInstance().setZiXunDoctor(temp.name); // 当前会话医生
				DataUtil.getInstance().setZiXunDoctorId(temp.id); // 当前会话医生id
				// The activity closes only after both DataUtil values are stored.
				mcontent.finish();
			}
		});

		return convertView;
	}

	class ViewHolder {
		CustomImageView img;
		TextView nameTv, proTv, priceTv;
		Button btn;
	}
}
