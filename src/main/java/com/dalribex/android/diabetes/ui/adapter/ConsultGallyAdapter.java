/*
 * Each row inflates one ImageView, recycled through ViewHolder, and asks ImageLoader to fill it
 * from the ad's url.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.ConsultAdData;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Banner images of the consult tab, one per item, loaded from the item's url.
 */
public class ConsultGallyAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Shared by all calls; each getView sets it before use.
	 */
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<ConsultAdData> list;
	private ImageLoader imageLoader;

	public ConsultGallyAdapter(BaseActivity content, ArrayList<ConsultAdData> list) {
		mcontent = content;
		this.list = list;
		// One loader per adapter, built from the activity.
		imageLoader = new ImageLoader(mcontent);
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows, so getView is then never called.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (list != null && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder in the tag, which saves the view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against the gallery, so the row keeps the size its layout asks for.
			convertView = inflater.inflate(R.layout.adapter_read_gally, parent, false);
			holder.read_gally_img = (ImageView) convertView.findViewById(R.id.read_gally_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The url is also the image's id, as in the doctor lists.
		ConsultAdData consultAdData = list.get(position);
		// Called on every bind, recycled or not, with this row's own url.
		imageLoader.setImageViewBitmap(consultAdData.url, consultAdData.url, holder.read_gally_img,
				R.drawable.white_bg, true);
		return convertView;
	}

	class ViewHolder {
		ImageView read_gally_img;
	}
}
