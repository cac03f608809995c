/*
 * Shows a blood-pressure summary screen and lets the user add a reading through a chain of keypad
 * dialogs. Three segment buttons pick a type code ("1", "2" or "3") that is sent with every list
 * request, and the first returned entry fills the rate and count labels. Adding a reading asks for
 * the high value, then the low value, then a time, and setResultClick posts all three with the
 * session token. A broadcast with action "pressure_receive" triggers a reload for as long as the
 * activity is alive.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.PressureRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class PressureActivity extends BaseRecordUnitActivity implements INetAsyncTask{
	
	private View view;
	private View headView;
	private TextView right_tv;
	
	private PressureRes pressureRes;
	
	private Button left_btn;
	private Button center_btn;
	private Button right_btn;
	
	private TextView type_rate_tv;
	private TextView type_number_tv;
	
	/**
	 * Type code sent by loadData. It starts as "1", matching the left button, and only the three
	 * segment buttons change it.
	 */
	private String sugarType = "1";
	
	private Button btn_detail;
	private Button btn_doctor;
	
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	/**
	 * The one key list shared by the keypad adapter and both dialogs, so it is cleared and
	 * refilled in place before each dialog rather than replaced.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// The header view is only inflated here; onCreate attaches it to the title bar after
		// super.onCreate has built this content.
		view=getLayoutInflater().inflate(R.layout.activity_pressure, null);
		headView=getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		
		left_btn = (Button) view.findViewById(R.id.left_btn);
		center_btn = (Button) view.findViewById(R.id.center_btn);
		right_btn = (Button) view.findViewById(R.id.right_btn);
		
		btn_detail = (Button) view.findViewById(R.id.btn_detail);
		btn_doctor = (Button) view.findViewById(R.id.btn_doctor);
		
		type_rate_tv = (TextView) view.findViewById(R.id.type_rate_tv); 
		type_number_tv = (TextView) view.findViewById(R.id.type_number_tv);
		
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		
		right_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				showDialogData();
				
			}
			
		});
		
		left_btn.setOnClickListener(clickListener);
		center_btn.setOnClickListener(clickListener);
		right_btn.setOnClickListener(clickListener);
		
		btn_detail.setOnClickListener(clickListener);
		btn_doctor.setOnClickListener(clickListener);
		
		return view;
	}

	/**
	 * Handles the segment buttons and the two navigation buttons. A segment press reloads only
	 * when the type really changes, but it restyles all three buttons on every press, so the
	 * pressed look stays correct after repeated taps.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(v.getId()==R.id.left_btn){
				if(!sugarType.equals("1")){
					sugarType = "1";
					showWaittingDialog();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_pressed_bg);
				left_btn.setTextColor(getResources().getColor(R.color.white));
				center_btn.setBackgroundResource(R.drawable.sugar_center_normal_bg);
				center_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));
			}else if(v.getId()==R.id.center_btn){
				if(!sugarType.equals("2")){
					sugarType = "2";
					showWaittingDialog();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_normal_bg);
				left_btn.setTextColor(getResources().getColor(R.color.blue));
				center_btn.setBackgroundResource(R.drawable.sugar_center_pressed_bg);
				center_btn.setTextColor(getResources().getColor(R.color.white));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));
			}else if(v.getId()==R.id.right_btn){
				if(!sugarType.equals("3")){
					sugarType = "3";
					showWaittingDialog();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_normal_bg);
				left_btn.setTextColor(getResources().getColor(R.color.blue));
				center_btn.setBackgroundResource(R.drawable.sugar_center_normal_bg);
				center_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_pressed_bg);
				right_btn.setTextColor(getResources().getColor(R.color.white));
			}else if(v.getId()==R.id.btn_detail){
				Intent intent = new Intent(PressureActivity.this, PressureDetailActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.btn_doctor){
				Intent intent = new Intent(PressureActivity.this, MainActivity.class);
				// Sends the doctor marker to MainActivity and then finishes, so this screen is not
				// left under it on the back stack.
				intent.putExtra("main_view_doctor", "main_view_doctor");
				startActivity(intent);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		setRightView(headView);
		setRightButtonEnabled(true);
		// The receiver is created and registered once; onDestroy unregisters it and sets it back
		// to null.
		if(mBroadcastReceiver==null){
			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("pressure_receive"));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 3;
	}
	@Override
	public boolean isNeedReStart() {
		return false;
	}
	@Override
	public boolean isStop() {
		return !isStop;
	}
	/**
	 * Creates the keypad adapter over the shared list. showDialogData calls notifyDataSetChanged
	 * on this adapter, so it must have run before the header "add" text is tapped.
	 */
	@Override
	public void start() {
		showLoadingView();
		loadData();
		
		dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this, list);
	}
	
	/**
	 * Builds a 12-key pad as a 3-by-4 grid. Indices 0 to 8 become "1" to "9", index 9 is the
	 * cancel label, index 10 is "0" and index 11 is the OK label.
	 */
	public void showDialogData(){
		list.clear();
		
		for(int i=0;i<12;i++){
			if(i<=8){
				list.add(""+(i+1));
			}else if(i==9){
				list.add(getString(R.string.cancle_value));
			}else if(i==10){
				list.add("0");
			}else if(i==11){
				list.add(getString(R.string.ok_value));
			}
		}
		dialogKeyBoardNumberAdapter.notifyDataSetChanged();
		
		CommonUtil.commonHighPressureKeyBoardDialog(PressureActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {

			@Override
			public void onClick(String text, int position) {
				
				// An empty high value ends the flow here, without opening the low-value dialog.
				if(!Utils.isEmpty(text)){
					highStr = text;
				}else{
					return;
				}
				
				list.clear();
				
				// Same layout as before, except that key 9 now carries the previous-step label
				// instead of cancel.
				for(int i=0;i<12;i++){
					if(i<=8){
						list.add(""+(i+1));
					}else if(i==9){
						list.add(getString(R.string.pre_value));
					}else if(i==10){
						list.add("0");
					}else if(i==11){
						list.add(getString(R.string.ok_value));
					}
				}
				dialogKeyBoardNumberAdapter.notifyDataSetChanged();
				
				CommonUtil.commonlowPressureKeyBoardDialog(PressureActivity.this, list, highStr, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {

					@Override
					public void onClick(String text, int position) {
						// An empty low value goes back to the start, rebuilding the cancel keypad
						// and asking for the high value again; otherwise the time dialog follows.
						if(!Utils.isEmpty(text)){
							lowStr = text;
						}else{
							showDialogData();
							return;
						}
						showTimeDialog();
					}
				});
				
			}
		});
	}

	/**
	 * Requests the list for the current sugarType with the stored token. The callback hides both
	 * the loading view and the waiting dialog, so it serves the first load, type switches and
	 * broadcast reloads.
	 */
	public void loadData(){
		MainPresenter.getPressureListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return false;
			}
			@Override
			public void onPostRun(Object... result) {
				hideLoadAndRetryView();
				dissWaittingDialog();
				if(result[0] instanceof PressureRes){
					pressureRes = (PressureRes) result[0];
					if(pressureRes.status){
						clearLoginActivitys();
						// Reads element 0 of data for both labels, so a successful response is
						// expected to carry at least one entry.
						type_rate_tv.setText(pressureRes.data.get(0).rate);
						type_number_tv.setText(getString(R.string.sugar_view_type_five_value,pressureRes.data.get(0).total,pressureRes.data.get(0).standard));
					}else{
						
						Toast.makeText(mActivity, pressureRes.msg, Toast.LENGTH_SHORT).show();
						// Code "10029" opens the login screen; any other failure only shows the
						// server message.
						if(pressureRes.code.equals("10029")){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(PressureActivity.this, LoginActivity.class);
							startAddLoginActivity(PressureActivity.this, intent);
						}
						
					}
				}else{
					// A result that is not a PressureRes is treated as a network failure.
					dispatchErrorNetWorkView();
				}
			}
			@Override
			public void onFailUI(Object... param) {
			}
		}, sugarType,SessionManager.getInstance(mActivity).loadToken());
	}
	
	/**
	 * Filled by the two keypad dialogs and read by setResultClick.
	 */
	private String highStr;
	private String lowStr;
	private boolean isStop;
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.pressure_view_title_value);
	}

	private BroadcastReceiver mBroadcastReceiver=null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared date selection and wheel data so the next record screen starts without
		// this screen's choices.
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if(measureTimeWheelData!=null){
			measureTimeWheelData.clearData();
		}
		if(mBroadcastReceiver!=null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	
	/**
	 * Posts the high and low values from the keypad flow and timeStr, together with the token. On
	 * success it shows the message, reloads the summary and opens the detail list. Code "10029"
	 * routes to login, other failure codes show nothing, and a non-NormalRes result shows the
	 * network error view.
	 */
	@Override
	public void setResultClick() {
		
		showWaittingDialog();
		MainPresenter.addPressurePresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return false;
			}
			@Override
			public void onPostRun(Object... result) {
				dissWaittingDialog();
				if(result[0] instanceof NormalRes){
					NormalRes res = (NormalRes) result[0];
					if(res.status){
						Toast.makeText(mActivity, res.msg, Toast.LENGTH_LONG).show();
						clearLoginActivitys();
						loadData();
						Intent intent = new Intent(PressureActivity.this, PressureDetailActivity.class);
						startActivity(intent);
					}else{
						if(res.code.equals("10029")){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(PressureActivity.this, LoginActivity.class);
							startAddLoginActivity(PressureActivity.this, intent);
						}
					}
				}else{
					dispatchErrorNetWorkView();
				}
			}
			@Override
			public void onFailUI(Object... param) {
			}
		}, highStr,lowStr,timeStr, SessionManager.getInstance(mActivity).loadToken());

	}
	
}
