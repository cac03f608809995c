/*
 * Binds order rows that carry two action buttons, whose visibility follows the order's statusid.
 * The first button sends a cancel request with the order number and session token behind a waiting
 * dialog. On success it broadcasts my_ordering_view_receive instead of editing the list; on
 * failure it toasts the server message and, for response code 10029, starts the login screen. The
 * second button opens PayActivity with the order number, total fee and type id. Button tags carry
 * the row position to both click handlers.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.OrderingData;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.PayActivity;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class MyOrderingAdapter extends BaseAdapter{
	
	private BaseActivity mcontent;
	private ArrayList<OrderingData> list;
	private LayoutInflater inflater = null;
	ViewHolder holder = null;
	/**
	 * Waiting dialog shared by cancel requests from all rows; only one is shown at a time.
	 */
	private Dialog waittingDialog;
	
	public MyOrderingAdapter(BaseActivity content,ArrayList<OrderingData> mlist){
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
		return (list!=null&&list.size()>position)?list.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView==null){
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.adapter_my_ordering, null);
		holder.type_tv = (TextView)convertView.findViewById(R.id.type_tv);
		holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
		holder.doctor_tv = (TextView)convertView.findViewById(R.id.doctor_tv);
		holder.price_tv = (TextView)convertView.findViewById(R.id.price_tv);
		holder.time_one_tv = (TextView)convertView.findViewById(R.id.time_one_tv);
		holder.time_two_tv = (TextView)convertView.findViewById(R.id.time_two_tv);
		holder.time_three_tv = (TextView)convertView.findViewById(R.id.time_three_tv);
		holder.status_one_btn = (Button)convertView.findViewById(R.id.status_one_btn);
		holder.status_two_btn = (Button)convertView.findViewById(R.id.status_two_btn);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder)convertView.getTag();
	}
	
	// Both buttons are reset to visible on every bind, so a recycled row that was hidden for
	// another status shows them again; the status check below can only hide them.
	holder.status_one_btn.setVisibility(View.VISIBLE);
	holder.status_two_btn.setVisibility(View.VISIBLE);
	// Tags are refreshed on each bind, so the handlers act on the row now shown and not on the one
	// first inflated into this view.
	holder.status_one_btn.setTag(position);
	holder.status_two_btn.setTag(position);
	
	OrderingData od = list.get(position);
	holder.type_tv.setText(od.typename);
	holder.status_tv.setText(od.statusname);
	holder.doctor_tv.setText(od.doctorname+"  "+od.pro);
	holder.price_tv.setText(od.totalfee +mcontent.getString(R.string.ordering_view_unit_value));
	holder.time_one_tv.setText(od.appointment1);
	holder.time_two_tv.setText(od.appointment2);
	holder.time_three_tv.setText(od.appointment3);
	
	// the cancel and pay buttons are only shown while the order is in status "0"
	if(!Utils.isEmpty(od.statusid)){
		if(od.statusid.equals("0")){
			holder.status_one_btn.setVisibility(View.VISIBLE);
			holder.status_two_btn.setVisibility(View.VISIBLE);
		}else if(od.statusid.equals("1")){
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		}else if(od.statusid.equals("2")){
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		}else if(od.statusid.equals("3")){
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		}else if(od.statusid.equals("4")){
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		}else if(od.statusid.equals("5")){
			holder.status_one_btn.setVisibility(View.GONE);
			holder.status_two_btn.setVisibility(View.GONE);
		}
	}
	
	holder.status_one_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The waiting dialog covers the request and is dismissed first thing in onPostRun,
			// whatever the response.
			showWaittingDialog();
			OrderPresenter.cancleOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				@Override
				public boolean onPreRun() {
					return false;
				}
				@Override
				public void onPostRun(Object... params) {
					dissWaittingDialog();
					if(params[0] instanceof NormalRes){
						NormalRes res = (NormalRes)params[0];
						if(res.status){
							// On success the list is left unchanged here; the row stays until
							// whatever listens for my_ordering_view_receive acts on the broadcast.
							mcontent.sendBroadcast(new Intent("my_ordering_view_receive"));
						}else{
							Toast.makeText(BaseActivity.mActivity, res.msg, Toast.LENGTH_SHORT).show();
							// The error toast is shown first; for code 10029 the thread then
							// pauses 100 ms before the login screen is started through
							// startAddLoginActivity.
							if(res.code.equals("10029")){
				    			try {
				    				Thread.sleep(100L);
				    			} catch (InterruptedException e) {
				    				e.printStackTrace();
				    			}
				    			Intent loginIntent = new Intent(mcontent,LoginActivity.class);
								mcontent.startAddLoginActivity(mcontent, loginIntent);
				    		}
						}
					}else{
						mcontent.dispatchErrorNetWorkView();
					}
				}
				@Override
				public void onFailUI(Object... params) {
				}
			},list.get((Integer)v.getTag()).ordersn,SessionManager.getInstance(mcontent).loadToken());
		}
	});
	
	holder.status_two_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mcontent,PayActivity.class);
			// All three extras come from the entry at the button's tagged position, read
			// separately for each key.
			intent.putExtra("order_info_pay_sn", list.get((Integer)v.getTag()).ordersn);
			intent.putExtra("order_info_pay_price", list.get((Integer)v.getTag()).totalfee);
			intent.putExtra("order_info_pay_id", list.get((Integer)v.getTag()).typeid);
			mcontent.startActivity(intent);
		}
	});
	
	
	return convertView;
	}
	/**
	 * Views of one inflated row, including the two action buttons, kept as the row's tag for
	 * reuse.
	 */
	class ViewHolder {
	TextView  type_tv;
	TextView  status_tv;
	TextView doctor_tv;
	TextView time_one_tv;
	TextView time_two_tv;
	TextView time_three_tv;
	TextView price_tv;
	Button status_one_btn,status_two_btn;
	}
	
	/**
	 * While one is showing, it serves the new request too; else a new dialog from CommonUtil
	 * replaces the field and is shown.
	 */
	public void showWaittingDialog(){
				if(waittingDialog!=null&&waittingDialog.isShowing()){
					return;
				}
				waittingDialog = CommonUtil.commonAnimDialog(BaseActivity.mActivity);
				if(waittingDialog!=null&&!waittingDialog.isShowing()){
					waittingDialog.show();
				}
	}
	/**
	 * Dismisses only a dialog that exists and is showing. The reference stays, and
	 * showWaittingDialog replaces it next time because it is no longer showing.
	 */
	public void dissWaittingDialog(){
		if(waittingDialog!=null){
			if(waittingDialog.isShowing()){
				waittingDialog.dismiss();
			}
		}
	}
	
}
