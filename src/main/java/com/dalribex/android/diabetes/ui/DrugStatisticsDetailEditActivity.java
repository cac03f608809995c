/*
 * Edits or deletes one drug record whose fields arrive as intent extras from the list screen.
 * Tapping the drug row fetches all drugs for a picker and replaces did and the label; the time row
 * opens the time dialog, and setResultClick shows the chosen timeStr. Saving sends id, did and
 * timeStr, while deleting asks for confirmation and then sends id. On success both broadcast
 * "drug_detail_list_receive" so the list reloads, then finish; code "10029" opens the login screen
 * instead.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.AllDrugRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

public class DrugStatisticsDetailEditActivity extends BaseRecordUnitActivity{

	private LinearLayout number_ll,time_ll;
	private TextView number_tv,time_tv;
	private Button btn_alert,btn_delete;
	/**
	 * id is sent with both update and delete; did is replaced by the picker's choice; name and
	 * specStr only build the drug label; recordtime seeds timeStr.
	 */
	private String did,id,name,recordtime,specStr;
	
	private View view;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_drug_statistics_detail_edit, null);
		number_ll = (LinearLayout)view.findViewById(R.id.number_ll);
		time_ll = (LinearLayout)view.findViewById(R.id.time_ll);
		number_tv = (TextView)view.findViewById(R.id.number_tv);
		time_tv = (TextView)view.findViewById(R.id.time_tv);
		btn_alert = (Button)view.findViewById(R.id.btn_alert);
		btn_delete = (Button)view.findViewById(R.id.btn_delete);
		number_ll.setOnClickListener(clickListener);
		time_ll.setOnClickListener(clickListener);
		btn_alert.setOnClickListener(clickListener);
		btn_delete.setOnClickListener(clickListener);
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without extras all fields stay null and the labels keep their layout text.
		if(bundle != null){
			did = bundle.getString("drug_detail_edit_did");
			id = bundle.getString("drug_detail_edit_id");
			name = bundle.getString("drug_detail_edit_name");
			recordtime = bundle.getString("drug_detail_edit_time");
			specStr = bundle.getString("drug_detail_edit_spec");
			// timeStr starts from the stored record time, so saving without opening the time
			// dialog keeps the original time.
			timeStr = Utils.getInstance().getTime(recordtime);
			number_tv.setText(name+"  "+specStr);
			time_tv.setText(Utils.getInstance().getTime(recordtime));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 3;
	}

	@Override
	public void setResultClick() {
		time_tv.setText(timeStr);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.number_ll){
				showWaittingDialog();
				MainPresenter.getAllDrugListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... result) {
						dissWaittingDialog();
						if(result[0] instanceof AllDrugRes){
							final AllDrugRes allDrugRes = (AllDrugRes)result[0];
							if(allDrugRes.status && allDrugRes.data!= null){
								CommonUtil.commonAllDrugDialog(DrugStatisticsDetailEditActivity.this, allDrugRes.data, new CommonUtil.ConfirmResultListener() {
									
									@Override
									public void onClick(String str,int position) {
										// Looks up the picked id among the fetched drugs to
										// relabel the row; specStr from the original record is
										// kept even when the drug changes. If no id matches, the
										// label stays the same but did is still replaced.
										for(int i = 0 ; i < allDrugRes.data.size(); i++){
											if(str.equals(allDrugRes.data.get(i).id)){
												number_tv.setText(allDrugRes.data.get(i).name+"  "+specStr);
											}
										}
										did = str;
									}
								},true);
							}
						}
					}
					
					@Override
					public boolean onPreRun() {
						return false;
					}
					
					@Override
					public void onFailUI(Object... result) {
					}
				},SessionManager.getInstance(mActivity).loadToken());
			}else if(v.getId() == R.id.time_ll){
				showTimeDialog();
			}else if(v.getId() == R.id.btn_alert){
				showWaittingDialog();
				MainPresenter.alertDrugRecordPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... result) {
						dissWaittingDialog();
						if(result[0] instanceof NormalRes){
							NormalRes normalRes = (NormalRes)result[0];
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
							if(normalRes.status){
								// The broadcast goes out before finish so the list screen clears
								// itself and reloads from page 1.
								sendBroadcast(new Intent("drug_detail_list_receive"));
								finish();
								clearLoginActivitys();
							}else if(normalRes.code.equals("10029")){
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(DrugStatisticsDetailEditActivity.this, LoginActivity.class);
								startAddLoginActivity(DrugStatisticsDetailEditActivity.this, intent);
							}
						}
					}
					
					@Override
					public boolean onPreRun() {
						return false;
					}
					
					@Override
					public void onFailUI(Object... result) {
					}
				},id,did,timeStr,SessionManager.getInstance(mActivity).loadToken());
			}else if(v.getId() == R.id.btn_delete){
				// The delete request is sent only from the confirmation dialog's callback.
				CommonUtil.commonConfirmDeleteDialog(DrugStatisticsDetailEditActivity.this, new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						showWaittingDialog();
						MainPresenter.deleteDrugRecordPresenter(new BasePresenter.ILoadDataUIRunnadle() {
							
							@Override
							public void onPostRun(Object... result) {
								dissWaittingDialog();
								if(result[0] instanceof NormalRes){
									NormalRes normalRes = (NormalRes)result[0];
									Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
									if(normalRes.status){
										// Same success and "10029" handling as the update callback
										// above.
										sendBroadcast(new Intent("drug_detail_list_receive"));
										finish();
										clearLoginActivitys();
									}else if(normalRes.code.equals("10029")){
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(DrugStatisticsDetailEditActivity.this, LoginActivity.class);
										startAddLoginActivity(DrugStatisticsDetailEditActivity.this, intent);
									}
								}
							}
							@Override
							public boolean onPreRun() {
								return false;
							}
							@Override
							public void onFailUI(Object... result) {	
							}
						},id,SessionManager.getInstance(mActivity).loadToken());
					}
				}, null);
			}
		}
	};
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.drug_view_record_edit_title_value);
	}
}
