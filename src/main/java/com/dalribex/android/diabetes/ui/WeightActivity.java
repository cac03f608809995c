/*
 * Shows the user's weight records as a column chart with a record count and a normal range, and
 * lets the user add a new weight. start builds the keypad key list and its adapter, then loadData
 * fetches the records and hands the list to calculation, which fills parallel arrays for
 * ColumnView. The header button opens the keypad dialog. Its confirmed text goes into resultStr,
 * and the time dialog follows. setResultClick then posts resultStr and timeStr, reloads the chart
 * and opens WeightDetailActivity. A "weight_list_receive" broadcast, which WeightDetailActivity
 * sends after changes, resets the count and reloads.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.WeightListData;
import com.dalribex.android.diabetes.http.model.WeightRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.widget.ColumnView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 体重activity
 */
public class WeightActivity extends BaseRecordUnitActivity implements INetAsyncTask {

	private ColumnView columnView;
	
	/**
	 * errorTv is shown when the server returns no records; weightTv holds the normal range as
	 * "low-high".
	 */
	private TextView weightTv,errorTv;//体重范围
	
	private TextView numberTv;//记录个数
	
	private TextView errorOneTv;//你还没有体重
	
	private View view;
	
	private FrameLayout frameLayout;
	
	private WeightRes weightRes;
	
	/**
	 * weights, temps, status and times are per-record values that calculation fills in server
	 * order; temps is sorted later, so only weights and times keep that order for the chart.
	 */
	private String[] weights = null;
	
	private ArrayList<String> times = new ArrayList<String>();
	
	private String[] status = null;
	
	private float[] temps = null;
	
	/**
	 * Largest recorded value, used by ColumnView as the top of its scale.
	 */
	private float maxSize = 0;
	
	/**
	 * Keypad text confirmed in the dialog; setResultClick sends it as the new weight.
	 */
	private String resultStr;
	
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	
	private ArrayList<String> list = new ArrayList<String>();
	
	private LinearLayout ll;
	
	/**
	 * Count of records whose status is "1"; calculation only increments it, so every reload path
	 * sets it to 0 first.
	 */
	private int number = 0;
	
	private View headView;
	
	private TextView right_tv;
	
	private boolean isStop;
	
	private BroadcastReceiver mBroadcastReceiver = null;
	
	private Button btn_detail;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		view = getLayoutInflater().inflate(R.layout.activity_weight, null);
		frameLayout = (FrameLayout)view.findViewById(R.id.frameLayout);
		weightTv = (TextView)view.findViewById(R.id.weightTv);
		numberTv = (TextView)view.findViewById(R.id.numberTv);
		errorTv = (TextView)view.findViewById(R.id.errorTv);
		errorOneTv = (TextView)view.findViewById(R.id.errorOneTv);
		btn_detail = (Button)view.findViewById(R.id.btn_detail);
		ll = (LinearLayout)view.findViewById(R.id.ll);
		right_tv = (TextView)headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog uses list and dialogKeyBoardNumberAdapter, which start creates, so
				// this needs start to have run; confirming stores the text and moves on to the
				// time dialog.
				CommonUtil.commonWeightKeyBoardDialog(WeightActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
					@Override
					public void onClick(String str,int number) {
						resultStr = str;
						showTimeDialog();
					}
				});
			}
		});
		
		btn_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeightActivity.this,WeightDetailActivity.class);
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightView(headView);
		setRightButtonEnabled(true);
		tryStartNetTack(this);
		if(mBroadcastReceiver == null){
			// Resets the status count before reloading so that a refresh does not add onto the
			// previous total.
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					number = 0;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("weight_list_receive"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 1;
	}

	@Override
	public void setResultClick() {
		// The waiting dialog is dismissed in onPostRun. A successful add reloads the chart with
		// number reset and then opens the detail list.
		showWaittingDialog();
		MainPresenter.addWeightPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... objects) {
				dissWaittingDialog();
				if (objects[0] instanceof NormalRes) {
					NormalRes normalRes = (NormalRes)objects[0];
					if(normalRes != null){
						if(normalRes.status){
							clearLoginActivitys();
							number = 0;
							loadData();
							Intent intent = new Intent(WeightActivity.this,WeightDetailActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_LONG).show();
							// Only a failed answer with code "10029" goes on to LoginActivity,
							// after a 100 ms pause; other failures just show the message.
							if(normalRes.code.equals("10029")){
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(WeightActivity.this, LoginActivity.class);
								startAddLoginActivity(WeightActivity.this, intent);
							}
						}
					}
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		},resultStr,timeStr,SessionManager.getInstance(mActivity).loadToken());
	}
	
	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		showLoadingView();
		loadData();
		// Fills the 12 keypad keys in order: "1" to "9", ".", "0" and the confirm label.
		int s = 1;
		for(int i=0;i<12;i++){
			if(i<=8){
				list.add(s+"");
				s++;
			}else if(i == 9){
				list.add(".");
			}else if(i == 10){
				list.add("0");
			}else if(i == 11){
				list.add(getString(R.string.ok_value));
			}
		}
		dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this, list);
	}
	
	public void loadData(){
		// Fetches the first page of weight records and redraws the chart and summary from the
		// answer.
		MainPresenter.getWeightListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... objects) {
				hideLoadAndRetryView();
				if (objects[0] instanceof WeightRes) {
					weightRes = (WeightRes)objects[0];
					if (weightRes.status) {
						// Clear the previous result first, number too: two loads can be in flight
						// and each answer counts. calculation leaves weights null for an empty
						// list, and that null selects the "no records" branch below.
						number = 0;
						weights = null;
						temps = null;
						status = null;
						times.clear();
						frameLayout.removeAllViews();
						calculation(weightRes.data.list);
						// An empty or "0" stored weight shows errorOneTv instead of errorTv.
						if(!Utils.isEmpty(DataUtil.getInstance().getWeight())){
							if(DataUtil.getInstance().getWeight().equals("0")){
								errorOneTv.setVisibility(View.VISIBLE);
								errorTv.setVisibility(View.GONE);
							}else{
								errorOneTv.setVisibility(View.GONE);
							}
						}else{
							errorOneTv.setVisibility(View.VISIBLE);
							errorTv.setVisibility(View.GONE);
						}
						if (weights != null) {
							// Sorting temps ascending puts the maximum last; for values 70.5, 68
							// and 72 the sorted array is 68, 70.5, 72, so maxSize becomes 72.
							Arrays.sort(temps);
							maxSize = temps[temps.length-1];
							columnView = new ColumnView(mActivity, weights, times,maxSize);
							frameLayout.addView(columnView);
							weightTv.setText(weightRes.data.normal.low+"-"+weightRes.data.normal.high);
							errorTv.setVisibility(View.GONE);
							ll.setVisibility(View.VISIBLE);
							btn_detail.setVisibility(View.VISIBLE);
							frameLayout.setVisibility(View.VISIBLE);
						}else{
							errorTv.setVisibility(View.VISIBLE);
							ll.setVisibility(View.GONE);
							btn_detail.setVisibility(View.GONE);
							frameLayout.setVisibility(View.GONE);
						}
					}else{
						// A failed list request with code "10029" opens LoginActivity; other
						// failures leave the views unchanged.
						if(weightRes.code.equals("10029")){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(WeightActivity.this, LoginActivity.class);
							startAddLoginActivity(WeightActivity.this, intent);
						}
					} 
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		}, "1", SessionManager.getInstance(mActivity).loadToken(), "1");
	}
	
	/**
	 * Fills the arrays from list and shows the totals; for three records with statuses "1", "0"
	 * and "1", numberTv gets 3 and 2. Each value must parse as a float, or Float.parseFloat throws
	 * NumberFormatException. An empty or null list leaves weights null.
	 */
	public void calculation(ArrayList<WeightListData> list){
		if(list != null && list.size() > 0){
			int size = list.size();
			weights = new String[size];
			temps = new float[size];
			status = new String[size];
			for(int i=0;i<size;i++){
				WeightListData weightListData = list.get(i);
				weights[i] = weightListData.value;
				temps[i] = Float.parseFloat(weightListData.value);
				times.add(weightListData.time);
				status[i] = weightListData.status;
				if(!Utils.isEmpty(weightListData.status) && weightListData.status.equals("1")){
					number++;
				}
			}
			numberTv.setText(getString(R.string.weight_view_one_value, list.size(),number));
		}
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.weight_view_title_value);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited time-picker data and date selection, then unregisters the receiver
		// and nulls it so it is unregistered only once.
		if (measureTimeWheelData != null) {
			measureTimeWheelData.clearData();
		}
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
