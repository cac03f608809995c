/*
 * Shows blood sugar counts for one of three periods, chosen with a three-button segmented row, and
 * lets the user add a new reading. The field sugarType picks what loadData fetches, and a
 * "sugar_receive" broadcast also triggers loadData. The header's add text opens a type dialog,
 * then a number keyboard dialog, then showTimeDialog, filling typeStr and resultStr along the way.
 * setResultClick posts those two with the inherited timeStr and reloads the counts when the post
 * succeeds. The receiver registered in onCreate is unregistered in onDestroy.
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
import com.dalribex.android.diabetes.http.model.SugarListRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;

import java.util.ArrayList;

/**
 * Implements INetAsyncTask so onCreate can hand itself to tryStartNetTack, and answers that
 * interface through start, isStop and isNeedReStart.
 */
public class SugarActivity extends BaseRecordUnitActivity implements INetAsyncTask{
	
	private TextView errorTv;
	/**
	 * The shown code never assigns this flag, so it keeps its default false and isStop() returns
	 * true.
	 */
	private boolean isStop;
	private View view;
	private Button left_btn ;
	private Button center_btn ;
	private Button right_btn ;
	private Button btn_detail;
	private Button btn_doctor;
	/**
	 * Holds "1", "2" or "3", set by the left, center and right buttons and sent by loadData. It
	 * starts at "1", so tapping the left button first only restyles the row and does not reload.
	 */
	private String sugarType = "1";
	
	private View headView;
	
	/**
	 * Holds the twelve keyboard labels that start() adds. The number keyboard dialog uses it
	 * together with dialogKeyBoardNumberAdapter.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Holds the string confirmed in the number keyboard dialog, which setResultClick sends as the
	 * reading.
	 */
	private String resultStr = "";
	/**
	 * Holds the typeId of the chosen sugarTypeList entry. onCreate sets it to the first entry, and
	 * each dialog option may overwrite it.
	 */
	private String typeStr = "";
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	
	private TextView type_one_number_tv;
	private TextView type_one_rate_tv;
	private TextView type_two_number_tv;
	private TextView type_two_rate_tv;
	private TextView type_three_number_tv;
	private TextView type_three_rate_tv;
	private TextView type_four_number_tv;
	private TextView type_four_rate_tv;
	private SugarListRes sugarListRes;
	private TextView right_tv;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sugar, null);
		// headView must exist before onCreate calls setRightView(headView). Its right_tv is the
		// add entry point.
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		left_btn = (Button) view.findViewById(R.id.left_btn);
		center_btn = (Button) view.findViewById(R.id.center_btn);
		right_btn = (Button) view.findViewById(R.id.right_btn);
		btn_detail = (Button) view.findViewById(R.id.btn_detail);
		btn_doctor = (Button) view.findViewById(R.id.btn_doctor);
		
		type_one_number_tv = (TextView) view.findViewById(R.id.type_one_number_tv);
		type_one_rate_tv = (TextView) view.findViewById(R.id.type_one_rate_tv);
		type_two_number_tv = (TextView) view.findViewById(R.id.type_two_number_tv);
		type_two_rate_tv = (TextView) view.findViewById(R.id.type_two_rate_tv);
		type_three_number_tv = (TextView) view.findViewById(R.id.type_three_number_tv);
		type_three_rate_tv = (TextView) view.findViewById(R.id.type_three_rate_tv);
		type_four_number_tv = (TextView) view.findViewById(R.id.type_four_number_tv);
		type_four_rate_tv = (TextView) view.findViewById(R.id.type_four_rate_tv);
		errorTv = (TextView) view.findViewById(R.id.errorTv);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		right_tv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three listeners match the dialog's three type options, which map to
				// sugarTypeList entries 0, 1 and 2. Each one then opens the same keyboard dialog
				// and, on confirm, stores the text in resultStr and moves on to showTimeDialog.
				CommonUtil.commonSugarDialog(SugarActivity.this, new CommonUtil.ConfirmSugarTypeOneListener() {

					@Override
					public void onClick(View v) {
						// If the list is too short, typeStr keeps its earlier value. For example,
						// with one entry and the third option chosen, typeStr stays at entry 0's
						// typeId from onCreate.
						if(MainActivity.sugarTypeList.size() > 0){
							typeStr = MainActivity.sugarTypeList.get(0).typeId;
						}
						CommonUtil.commonNumberKeyBoardDialog(SugarActivity.this, list, dialogKeyBoardNumberAdapter, 
								new CommonUtil.ConfirmResultListener() {

									@Override
									public void onClick(String str, int index) {
										resultStr = str;
										showTimeDialog();
									}

								});
					}
				}, new CommonUtil.ConfirmSugarTypeTwoListener() {

					@Override
					public void onClick(View v) {
						if(MainActivity.sugarTypeList.size() > 1){
							typeStr = MainActivity.sugarTypeList.get(1).typeId;
						}
						CommonUtil.commonNumberKeyBoardDialog(SugarActivity.this, list, dialogKeyBoardNumberAdapter, 
								new CommonUtil.ConfirmResultListener() {

									@Override
									public void onClick(String str, int index) {
										resultStr = str;
										showTimeDialog();
									}

								});
					}
				}, new CommonUtil.ConfirmSugarTypeThreeListener() {

					@Override
					public void onClick(View v) {
						if(MainActivity.sugarTypeList.size() > 2){
							typeStr = MainActivity.sugarTypeList.get(2).typeId;
						}
						CommonUtil.commonNumberKeyBoardDialog(SugarActivity.this, list, dialogKeyBoardNumberAdapter,
								new CommonUtil.ConfirmResultListener() {

									@Override
									public void onClick(String str, int index) {
										resultStr = str;
										showTimeDialog();
									}

								});
					}
				});
			}
		});
		// All five buttons share ol, which branches on the view id.
		left_btn.setOnClickListener(ol);
		center_btn.setOnClickListener(ol);
		right_btn.setOnClickListener(ol);
		btn_detail.setOnClickListener(ol);
		btn_doctor.setOnClickListener(ol);
		return view;
	}

	/**
	 * Each period button reloads only when sugarType actually changes, then restyles all three
	 * buttons. The pressed one gets white text on its pressed background and the other two get
	 * blue text on normal backgrounds. Tapping center while sugarType is already "2" only restyles
	 * the row.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.left_btn){
				if(!sugarType.equals("1")){
					sugarType = "1";
					// The waiting dialog stays up until loadData's onPostRun dismisses it.
					showWaittingDialog();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_pressed_bg);
				left_btn.setTextColor(getResources().getColor(R.color.white));
				center_btn.setBackgroundResource(R.drawable.sugar_center_normal_bg);
				center_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));
		    }else if(v.getId() == R.id.center_btn){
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
		    }else if(v.getId() == R.id.right_btn){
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
		    }else if(v.getId() == R.id.btn_detail){
		    	Intent intent = new Intent(SugarActivity.this,SugarDetailActivity.class);
		    	startActivity(intent);
		    }else if(v.getId() == R.id.btn_doctor){
		    	Intent intent = new Intent(SugarActivity.this,MainActivity.class);
		    	// The extra's key and value are both "main_view_doctor".
		    	intent.putExtra("main_view_doctor", "main_view_doctor");
		    	startActivity(intent);
		    	// Finishing removes this screen from the back stack, so pressing back from
		    	// MainActivity does not return here.
		    	finish();
		    }
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRightButtonEnabled(true);
		setRightView(headView);
		tryStartNetTack(this);
		// Gives typeStr a default so a reading can be posted even if the dialog option finds no
		// matching list entry.
		if(MainActivity.sugarTypeList.size() > 0){
			typeStr = MainActivity.sugarTypeList.get(0).typeId;
		}
		// The null check keeps the receiver from being registered twice. Any broadcast with action
		// "sugar_receive" reloads the counts for the current sugarType.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("sugar_receive"));
		}
	}
	
	/**
	 * Kept in a field so onDestroy can unregister the same instance and reset it to null.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	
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
		// Returns the negation of the isStop field.
		return !isStop;
	}

	@Override
	public void start() {
		// The loading view shown here is cleared by hideLoadAndRetryView in loadData's onPostRun.
		showLoadingView();
		loadData();
		
		// keyboard keys: 1-9, decimal point, 0 and the confirm key
		for (int i = 0; i < 12; i++) {
			// Index 0 to 8 gives "1" to "9", index 9 gives ".", index 10 gives "0" and index 11
			// gives the OK label, which makes a 4 by 3 keypad order.
			if(i <= 8){
				list.add((i + 1) +"");
			}else if(i == 9){
				list.add(".");
			}else if(i == 10){
				list.add("0");
			}else if(i == 11){
				list.add(getString(R.string.ok_value));
			}
		}
		// The adapter is built only after the list holds all twelve labels. The add dialogs pass
		// the field as it is when they open.
		dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this,list);
		
	}
	
	/**
	 * Fetches the counts for the current sugarType with the stored token. A true status fills the
	 * four rows. A null or empty list, or a false status, shows "0" and "0%" in every row and
	 * makes errorTv visible. A false status also toasts the server message, and no answer a
	 * network notice.
	 */
	public void loadData(){
		// sugarType and the stored token follow the callback as the request arguments.
		MainPresenter.sugarListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... objects) {
				// Both dismissals run because loadData can be reached from start (loading view)
				// and from button taps (waiting dialog).
				hideLoadAndRetryView();
				dissWaittingDialog();
				// Only the first result is read. Anything that is not a SugarListRes leaves the
				// rows as they were and shows the network notice.
				Object object = objects[0];
				if (object instanceof SugarListRes) {
					sugarListRes = (SugarListRes) object;
					if (sugarListRes.status) {
						// size() > 3 means at least four entries.
						if(sugarListRes.data != null && sugarListRes.data.size() > 3 ){
							// Rows one to four take entries 0 to 3 in order, so fewer than four
							// entries show as none. Each number field is formatted from that
							// entry's total and standard.
							type_one_number_tv.setText(getString(R.string.sugar_view_type_five_value,sugarListRes.data.get(0).total,sugarListRes.data.get(0).standard));
							type_one_rate_tv.setText(sugarListRes.data.get(0).rate);
							type_two_number_tv.setText(getString(R.string.sugar_view_type_five_value,sugarListRes.data.get(1).total,sugarListRes.data.get(1).standard));
							type_two_rate_tv.setText(sugarListRes.data.get(1).rate);
							type_three_number_tv.setText(getString(R.string.sugar_view_type_five_value,sugarListRes.data.get(2).total,sugarListRes.data.get(2).standard));
							type_three_rate_tv.setText(sugarListRes.data.get(2).rate);
							type_four_number_tv.setText(getString(R.string.sugar_view_type_five_value,sugarListRes.data.get(3).total,sugarListRes.data.get(3).standard));
							type_four_rate_tv.setText(sugarListRes.data.get(3).rate);
							errorTv.setVisibility(View.GONE);
						}else {
							type_one_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
							type_one_rate_tv.setText("0%");
							type_two_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
							type_two_rate_tv.setText("0%");
							type_three_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
							type_three_rate_tv.setText("0%");
							type_four_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
							type_four_rate_tv.setText("0%");
							errorTv.setVisibility(View.VISIBLE);
						}
						// This runs after any true status, whether or not the rows were filled.
						clearLoginActivitys();
					}else {
						Toast.makeText(mActivity, sugarListRes.msg, Toast.LENGTH_SHORT).show();
						type_one_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
						type_one_rate_tv.setText("0%");
						type_two_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
						type_two_rate_tv.setText("0%");
						type_three_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
						type_three_rate_tv.setText("0%");
						type_four_number_tv.setText(getString(R.string.sugar_view_type_five_value,"0","0"));
						type_four_rate_tv.setText("0%");
						errorTv.setVisibility(View.VISIBLE);
						// this code sends the user back to the login screen
						if(sugarListRes.code.equals("10029")){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(SugarActivity.this, LoginActivity.class); 
							startAddLoginActivity(SugarActivity.this, intent);
						}
					}
					
				}else {
					dispatchErrorNetWorkView();
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		},sugarType,SessionManager.getInstance(mActivity).loadToken());
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.sugar_view_title_value);
	}
	
	/**
	 * Posts typeStr, resultStr and timeStr with the token. On success it toasts, opens the detail
	 * screen and reloads the counts. Code "10029" opens the login screen. No answer shows the
	 * network notice. Any other failure only dismisses the waiting dialog.
	 */
	@Override
	public void setResultClick() {
		// onPostRun dismisses this dialog before it looks at the result.
		showWaittingDialog();
		MainPresenter.addRecordSugar(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... objects) {
				dissWaittingDialog();
				Object object = objects[0];
				// A result that is not a NormalRes is treated as no answer and leads to the
				// network notice.
				if (object instanceof NormalRes) {
					NormalRes normalRes = (NormalRes) object;
					if(normalRes != null){
						if(normalRes.status){
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_LONG).show();
							clearLoginActivitys();
							Intent intent = new Intent(SugarActivity.this,SugarDetailActivity.class);
					    	startActivity(intent);
					    	// The reload uses the current sugarType, so the counts include the new
					    	// reading if it falls in the displayed period.
					    	loadData();
						}else if(normalRes.code.equals("10029")){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(SugarActivity.this, LoginActivity.class); 
							startAddLoginActivity(SugarActivity.this, intent);
						}
					}
				}else {
					dispatchErrorNetWorkView();
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		},typeStr, resultStr, timeStr, SessionManager.getInstance(mActivity).loadToken());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Zeroes the inherited selected date and clears the time wheel data when this screen is
		// destroyed.
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if(measureTimeWheelData != null){
			measureTimeWheelData.clearData();
		}
		if(mBroadcastReceiver != null){
			// Pairs with the registration in onCreate. Setting the field back to null leaves it in
			// the same state as the onCreate check expects.
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
