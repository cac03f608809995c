/*
 * Drives the left column of a two-pane drug picker, with one button per DrugData and index marking
 * the highlighted row. Tapping a category highlights it and shows the add button only for drugtype
 * "other". It also refills the shared subList with the category's items and refreshes both
 * adapters. The add button opens a reply dialog. The typed name is sent through
 * MainPresenter.addDrugPresenter with the session token, and on success a new DrugNextData is
 * appended to subList. A waiting dialog covers the request.
 */
package com.dalribex.android.diabetes.ui.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.DrugData;
import com.dalribex.android.diabetes.http.model.DrugNextData;
import com.dalribex.android.diabetes.http.model.DrugNormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class DrugProgrammeLeftAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	
	ViewHolder holder =null;
	private BaseActivity mcontent;
	private ArrayList<DrugData> list;
	/**
	 * Changed in place by clear, addAll and add, so the right pane reflects them only if it is the
	 * same list instance that bodyRightAdapter displays.
	 */
	private ArrayList<DrugNextData> subList;
	private DrugProgrammeRightAdapter bodyRightAdapter;
	private Button btn_right_add;
	/**
	 * Position of the highlighted category; it starts at 0, so the first row is highlighted before
	 * any tap.
	 */
	private int index = 0;
	private Dialog waittingDialog;
	
	public DrugProgrammeLeftAdapter(BaseActivity content,ArrayList<DrugData> list,
			DrugProgrammeRightAdapter bodyRightAdapter,ArrayList<DrugNextData> subList,Button btn_right_add){
		mcontent = content;
		this.list = list;
		this.bodyRightAdapter = bodyRightAdapter;
		this.subList = subList;
		this.btn_right_add = btn_right_add;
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
			convertView=inflater.inflate(R.layout.adapter_item_body_left, null);
			holder.btn = (Button)convertView.findViewById(R.id.btn);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.btn.setTag(position);
		if (position == index) {
			holder.btn.setBackgroundResource(R.drawable.view_drug_btn_left_select);
			holder.btn.setTextColor(mcontent.getResources().getColor(R.color.white));
		} else {
			holder.btn.setBackgroundResource(R.drawable.view_drug_btn_left_normal);
			holder.btn.setTextColor(mcontent.getResources().getColor(R.color.black));
		}
		
		DrugData drugData = list.get(position);
		holder.btn.setText(drugData.name);
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				index = (Integer)v.getTag();
				DrugData drugData = list.get(index);
				if(!Utils.isEmpty(drugData.drugtype)&&drugData.drugtype.equals("other")){
					btn_right_add.setVisibility(View.VISIBLE);
				}else{
					btn_right_add.setVisibility(View.GONE);
				}
				// When the tapped category has a null subList, the right pane keeps the previous
				// category's items, but the highlight still moves.
				if(list.get(index).subList!=null){
					subList.clear();
					if(list.get(index).subList!=null){
						subList.addAll(list.get(index).subList);
					}
					bodyRightAdapter.notifyDataSetChanged();
				}
				notifyDataSetChanged();
			}
		});
		
		//添加药品
		btn_right_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.commonReplyDialog(BaseActivity.mActivity, null, new CommonUtil.ConfirmResultListener() {
					@Override
					public void onClick(final String str, int index) {
						showWaittingDialog();
						MainPresenter.addDrugPresenter(new BasePresenter.ILoadDataUIRunnadle() {
							
							@Override
							public boolean onPreRun() {
								return false;
							}
							
							@Override
							public void onPostRun(Object... t) {
								// The waiting dialog is closed before the result is checked, so it
								// closes on both the success and the error path.
								dissWaittingDialog();
								if(t[0] instanceof DrugNormalRes){
									DrugNormalRes normalRes = (DrugNormalRes)t[0];
									Toast.makeText(mcontent, normalRes.msg, Toast.LENGTH_SHORT).show();
									if(normalRes.status){
										DrugNextData drugNextData = new DrugNextData();
										// The new entry takes its id from the server reply and its
										// name from the typed text.
										drugNextData.id = normalRes.data.id;
										drugNextData.name = str;
										subList.add(drugNextData);
										bodyRightAdapter.notifyDataSetChanged();
									}
								}else{
									// A reply that is not a DrugNormalRes brings up the activity's
									// network error view.
									mcontent.dispatchErrorNetWorkView();
								}
							}
							
							@Override
							public void onFailUI(Object... t) {
								
							}
						}, str,SessionManager.getInstance(mcontent).loadToken());
					}
					
				}, null);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		Button btn;
	}
	
	public void showWaittingDialog() {
		// While one is showing, it serves the new request too, so dissWaittingDialog closes the
		// dialog that shows.
		if (waittingDialog != null && waittingDialog.isShowing())
			return;
		// The dialog is built on BaseActivity.mActivity, and the result is checked for null before
		// it is shown.
		waittingDialog = CommonUtil.commonAnimDialog(BaseActivity.mActivity);
		if (waittingDialog != null && !waittingDialog.isShowing())
			waittingDialog.show();
	}

	/**
	 * Does nothing when no dialog exists or it is already closed, so extra calls have no effect.
	 */
	public void dissWaittingDialog() {
		if (waittingDialog != null && waittingDialog.isShowing())
			waittingDialog.dismiss();
	}
	
}
