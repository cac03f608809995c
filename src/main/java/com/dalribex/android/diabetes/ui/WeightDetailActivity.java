/*
 * Lists weight records page by page and lets the user add a record or open one for editing.
 * loadData requests page pageNum and appends the rows to weightList, which backs
 * WeightDetailAdapter. Reaching the bottom of the list while idle requests the next page. A page
 * with fewer than 10 rows ends paging and removes the loading footer. Adding a value, or receiving
 * "weight_detail_receive", clears the list, starts again from page 1 and sends
 * "weight_list_receive" so that WeightActivity reloads its chart.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.dalribex.android.diabetes.ui.adapter.WeightDetailAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;

import java.util.ArrayList;

public class WeightDetailActivity extends BaseRecordUnitActivity implements INetAsyncTask{

	private View view,headView,footView;
	
	private ListView listView;
	
	private WeightRes weightRes;
	
	private boolean isStop;
	
	private String resultStr;
	
	/**
	 * True while more pages may exist; once false, the footer is removed and scrolling loads
	 * nothing.
	 */
	private boolean isMore = true;
	
	/**
	 * Set while a page request is in flight, so one scroll stop cannot start a second request for
	 * the same page.
	 */
	private boolean isRefersh;
	
	private WeightDetailAdapter weightDetailAdapter;
	
	/**
	 * Index of the last visible row, kept by onScroll for restoring the position after a load
	 * starts.
	 */
	private int mLastItem;
	
	/**
	 * Next page to request; it starts at 1 and grows by one after each successful page.
	 */
	private int pageNum = 1;
	
	private TextView right_tv;
	
	private ArrayList<String> list = new ArrayList<String>();
	
	private ArrayList<WeightListData> weightList = new ArrayList<WeightListData>();
	
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	
	private BroadcastReceiver mBroadcastReceiver = null;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_weight_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		listView = (ListView)view.findViewById(R.id.listView);
		right_tv = (TextView)headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		weightDetailAdapter = new WeightDetailAdapter(mActivity, weightList);
		//添加底部
		listView.addFooterView(footView);
		//添加Adapter
		listView.setAdapter(weightDetailAdapter);
		
		//ListView滑动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when more pages may exist, scrolling has stopped, the last position
				// (the footer) is visible and no request is pending.
				if(isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh){	
					isRefersh = true;
					loadData();
					listView.setSelection(mLastItem-1);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With firstVisibleItem 0 and 8 visible rows, mLastItem is 7, and the later
				// setSelection goes to row 6.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				if(!isMore){
					listView.removeFooterView(footView);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// the loading footer has no data row behind it
				if (position >= weightList.size()) {
					return;
				}
				WeightListData weightListData = weightList.get(position);
				Intent intent = new Intent(WeightDetailActivity.this,WeightDetailEditActivity.class);
				// Hands the edit screen the record's id, value and recordtime.
				intent.putExtra("weight_detail_edit_id",weightListData.id);
				intent.putExtra("weight_detail_edit_value",weightListData.value);
				intent.putExtra("weight_detail_edit_time",weightListData.recordtime);
				startActivity(intent);
			}
		});
		
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonUtil.commonWeightKeyBoardDialog(WeightDetailActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
					@Override
					public void onClick(String str,int number) {
						resultStr = str;
						showTimeDialog();
					}
				});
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
			mBroadcastReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// Resets paging to its starting state before reloading; loadData adds the
					// footer back because none remains.
					listView.removeFooterView(footView);
					isMore = true;
					isRefersh = false;
					weightList.clear();
					weightDetailAdapter.notifyDataSetChanged();
					pageNum = 1;
					// Tells WeightActivity to reload its chart as well.
					sendBroadcast(new Intent("weight_list_receive"));
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("weight_detail_receive"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 1;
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
		// Requests page pageNum and appends the answer; each call moves on by one page.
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
						
						isMore = true;
						isRefersh = false;
						if (weightRes.data.list != null) {
							// A null list adds nothing but still counts as a loaded page, and
							// isMore stays true.
							weightList.addAll(weightRes.data.list);
						}
						
						weightDetailAdapter.notifyDataSetChanged();
						pageNum++;
						
						// The footer may have been removed by an earlier short page or a reset, so
						// it is added back only when absent.
						if (listView.getFooterViewsCount() == 0)
							listView.addFooterView(footView);
						
						// Page size is taken as 10: a page of 7 rows ends paging, while a page of
						// 10 keeps the footer for the next scroll.
						if (weightRes.data.list != null && weightRes.data.list.size() < 10) {
							isMore = false;
							listView.removeFooterView(footView);
							return;
						}
					} else {
						isMore = false;
						listView.removeFooterView(footView);
					}
				} else {
					// An unexpected answer type clears isRefersh so that a later scroll can try
					// again.
					isRefersh = false;
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		},pageNum+"",SessionManager.getInstance(mActivity).loadToken(),"2");
	}
	
	@Override
	public void setResultClick() {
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
							// Clears the list and notifies the adapter before loadData, so the new
							// page 1 is not appended after the old rows.
							pageNum = 1;
							weightList.clear();
							weightDetailAdapter.notifyDataSetChanged();
							sendBroadcast(new Intent("weight_list_receive"));
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_LONG).show();
							clearLoginActivitys();
							loadData();
						}else{
							if(normalRes.code.equals("10029")){
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(WeightDetailActivity.this, LoginActivity.class);
								startAddLoginActivity(WeightDetailActivity.this, intent);
							}
						}
					}
				} else {
					// An answer other than NormalRes shows the network error view.
					dispatchErrorNetWorkView();
				}
			}
			
			@Override
			public void onFailUI(Object... objects) {
				
			}
		},resultStr,timeStr,SessionManager.getInstance(mActivity).loadToken());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the paging fields, clears the inherited time-picker selection and unregisters the
		// receiver once.
		pageNum = 1;
		isMore = true;
		isRefersh = false;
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

	@Override
	protected String getContentTitle() {
		return getString(R.string.weight_view_detail_title_value);
	}
}
