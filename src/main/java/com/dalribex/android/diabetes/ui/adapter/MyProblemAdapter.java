/*
 * Binds each MyProblemData to a row with the question, the date, an optional answer line and a red
 * point, recycling rows through the ViewHolder in their tag. Visibility is set both ways on every
 * bind, because a recycled row keeps whatever the previous question made visible.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.MyProblemData;
import com.dalribex.android.diabetes.ui.BaseActivity;

import java.util.ArrayList;

/**
 * My questions: the question, its date and the doctor's answer. The red point marks an answer not
 * read yet (jpushstatus "0", as in the login and home screens).
 */
public class MyProblemAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Reassigned on every getView call.
	 */
	ViewHolder holder = null;
	private BaseActivity mcontent;
	private ArrayList<MyProblemData> list;

	public MyProblemAdapter(BaseActivity content, ArrayList<MyProblemData> list) {
		mcontent = content;
		this.list = list;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		// No rows for a null or empty list.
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
			// With a null parent, the size attributes of the row root are not applied.
			convertView = inflater.inflate(R.layout.adapter_my_problem_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			holder.pointImg = (ImageView) convertView.findViewById(R.id.pointImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyProblemData myProblemData = list.get(position);
		holder.titleTv.setText(myProblemData.question);
		holder.dateTv.setText(myProblemData.createdtime);
		// A question not answered yet shows no answer line.
		if (myProblemData.answer != null && myProblemData.answer.length() > 0) {
			// Shown as the doctor's name, a full-width colon and then the answer.
			holder.contentTv.setText(myProblemData.doctorname + "：" + myProblemData.answer);
			// Needed because a recycled row may have hidden this line.
			holder.contentTv.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the row shrinks when there is no answer line.
			holder.contentTv.setVisibility(View.GONE);
		}
		// The comparison starts from the constant, so a null jpushstatus hides the point instead
		// of throwing.
		if ("0".equals(myProblemData.jpushstatus)) {
			holder.pointImg.setVisibility(View.VISIBLE);
		} else {
			holder.pointImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView dateTv;
		TextView contentTv;
		ImageView pointImg;
	}
}
