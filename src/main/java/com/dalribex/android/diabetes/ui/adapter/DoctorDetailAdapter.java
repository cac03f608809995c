/*
 * Lists one doctor's questions and answers, each answer prefixed with the doctor's name, and lets
 * the current user vote on an entry. The status field chooses which of two vote layouts is shown.
 * Whether uids contains the current user's id chooses the pressed or plain look. A tap on either
 * layout calls uploadData with the entry's qid, a vote type and the row position. On a successful
 * reply, uploadData bumps the entry's total in place, records the user in uids and redraws.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.ProblemData;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.image.utils.ImageLoader;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class DoctorDetailAdapter extends BaseAdapter{
	
	private LayoutInflater inflater = null;
	
	ViewHolder holder =null;
	private BaseActivity mcontent;
	private ArrayList<ProblemData> list;
	/**
	 * Only its name is read, to prefix each answer.
	 */
	private SelectDoctorData selectDoctorData;
	private ImageLoader imageLoader;
	
	public DoctorDetailAdapter(BaseActivity content,ArrayList<ProblemData> list,SelectDoctorData selectDoctorData){
		mcontent = content;
		this.list = list;
		this.selectDoctorData = selectDoctorData;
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
			convertView=inflater.inflate(R.layout.adapter_doctor_detail_item, null);
			holder.titleTv = (TextView)convertView.findViewById(R.id.titleTv);
			holder.dateTv = (TextView)convertView.findViewById(R.id.dateTv);
			holder.contentTv = (TextView)convertView.findViewById(R.id.contentTv);
			holder.numberTv = (TextView)convertView.findViewById(R.id.numberTv);
			holder.numberOneTv = (TextView)convertView.findViewById(R.id.numberOneTv);
			holder.numberOneStrTv = (TextView)convertView.findViewById(R.id.numberOneStrTv);
			holder.ll = (LinearLayout)convertView.findViewById(R.id.ll);
			holder.oneLl = (LinearLayout)convertView.findViewById(R.id.oneLl);
			holder.goodImg = (ImageView)convertView.findViewById(R.id.goodImg);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Both vote layouts carry the row position so their click listeners can pass it on to
		// uploadData.
		holder.ll.setTag(position);
		holder.oneLl.setTag(position);
		
		final ProblemData problemData = list.get(position);
		holder.titleTv.setText(problemData.question);
		holder.dateTv.setText(problemData.createdtime);
		holder.contentTv.setText(selectDoctorData.name+"："+problemData.answer);
		holder.numberTv.setText(problemData.total);
		// The same total fills both layouts, so the count reads the same whichever one is visible.
		holder.numberOneTv.setText(problemData.total);
		
		// Status "0" shows only oneLl, and "1" or an empty status shows only ll; any other value
		// leaves both visibilities as the reused view last had them.
		if(!Utils.isEmpty(problemData.status)){
			if(problemData.status.equals("0")){
				holder.oneLl.setVisibility(View.VISIBLE);
				holder.ll.setVisibility(View.GONE);
			}else if(problemData.status.equals("1")){
				holder.oneLl.setVisibility(View.GONE);
				holder.ll.setVisibility(View.VISIBLE);
			}
		}else{
			holder.oneLl.setVisibility(View.GONE);
			holder.ll.setVisibility(View.VISIBLE);
		}
		
		// This is a substring test of the current user's id against the uids string; a match gives
		// the orange pressed style and white count text.
		if(!Utils.isEmpty(problemData.uids)&&
				problemData.uids.contains(DataUtil.getInstance().getId())){
			holder.goodImg.setImageResource(R.drawable.view_doctor_support_click);	
			holder.oneLl.setBackgroundResource(R.drawable.btn_orange_bg);
			holder.numberOneTv.setTextColor(mcontent.getResources().getColor(R.color.white));
			holder.numberOneStrTv.setTextColor(mcontent.getResources().getColor(R.color.white));
		}else{
			holder.goodImg.setImageResource(R.drawable.view_doctor_support);
			holder.oneLl.setBackgroundResource(R.drawable.view_btn_yellow_empty);
			holder.numberOneTv.setTextColor(mcontent.getResources().getColor(R.color.text_orange));
			holder.numberOneStrTv.setTextColor(mcontent.getResources().getColor(R.color.text_orange));
		}
		
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int position = (Integer)v.getTag();
                // Tapping ll sends vote type "2", and oneLl sends "1"; qid comes from the captured
                // entry, while position comes from the view tag.
                uploadData(problemData.qid,"2",position);
			}
		});
		
		holder.oneLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				uploadData(problemData.qid,"1",position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView titleTv;
		TextView contentTv;
		TextView dateTv;
		TextView numberTv;
		LinearLayout oneLl;
		LinearLayout ll;
		TextView numberOneTv;
		TextView numberOneStrTv;
		ImageView goodImg;
	}
	
	
	/**
	 * Sends a vote through UserPresenter.sumbitProblemPresenter with the session token. onPreRun
	 * returns false, and onFailUI does nothing. When the reply is a NormalRes, its msg is toasted
	 * whether or not status is true. On success the entry at position is updated locally, so the
	 * row changes without reloading the list. A reply of any other type is ignored.
	 */
	public void uploadData(String qid,String type,final int position){
		
		UserPresenter.sumbitProblemPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				if(params[0] instanceof NormalRes){
					NormalRes normalRes = (NormalRes)params[0];
					if(normalRes.status){
						Toast.makeText(mcontent, normalRes.msg, Toast.LENGTH_SHORT).show();
						ProblemData problemData = list.get(position);
						// When total is empty, neither the count nor uids is changed, so the row
						// keeps its unvoted look.
						if(!Utils.isEmpty(problemData.total)){
							// The count is kept as text, so a total of "7" becomes "8"; a
							// non-numeric total makes parseInt throw.
							problemData.total = (Integer.parseInt(problemData.total)+1)+"";
							// uids is replaced by the current id alone, so the contains test in
							// getView now matches and the row is redrawn pressed.
							problemData.uids = DataUtil.getInstance().getId();
							notifyDataSetChanged();
						}
					}else{
						Toast.makeText(BaseActivity.mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onFailUI(Object... params) {
				
			}
		}, qid,type,SessionManager.getInstance(mcontent).loadToken());
	}
	
}
