/*
 * Shows the user's drug records as a paged list, fetching each page through
 * MainPresenter.getDrugRecordListPresenter in loadData. The scroll listener, loadData and the
 * broadcast receiver share pageNum, isMore, isRefersh and list: a successful page is appended and
 * advances pageNum, and a page shorter than ten items ends paging. The header text opens a drug
 * picker and then the time dialog, and setResultClick saves a record from the picked value and
 * timeStr, then reloads from page one. A "drug_detail_list_receive" broadcast, which the edit
 * screen sends after an update or delete, also resets and reloads the list.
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
import com.dalribex.android.diabetes.http.model.AllDrugRes;
import com.dalribex.android.diabetes.http.model.DrugStatisticsDetailData;
import com.dalribex.android.diabetes.http.model.DrugStatisticsDetailRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DrugStatisticsDetailAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class DrugStatisticsDetailActivity extends BaseRecordUnitActivity implements INetAsyncTask{

	private View view;
	private View footView;	
	private ListView listView;
	private TextView right_tv;
	
	private DrugStatisticsDetailAdapter drugStatisticsDetailAdapter;
	/**
	 * Stays true until a short or failed page arrives; once false, onScroll drops the loading
	 * footer and the scroll listener stops requesting pages.
	 */
	private boolean isMore = true;
	/**
	 * Set by the scroll listener before a request and cleared in onPostRun, so scrolling again
	 * while a page is loading does not send a second request.
	 */
	private boolean isRefersh;
	/**
	 * Position of the last visible row, recorded on every scroll and used to restore the scroll
	 * position after a page load is triggered.
	 */
	private int mLastItem;
	private ArrayList<DrugStatisticsDetailData>list = new ArrayList<DrugStatisticsDetailData>();
	private DrugStatisticsDetailRes drugStatisticsDetailRes;
	/**
	 * One-based page number, sent to the server as a string and incremented only after a
	 * successful response.
	 */
	private int pageNum = 1;
	private BroadcastReceiver mBroadcastReceiver = null;
	private View headView;
	/**
	 * Value chosen in the drug picker; setResultClick sends it to the server together with
	 * timeStr.
	 */
	private String result;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_drug_statistics_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading,null);
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		listView = (ListView)view.findViewById(R.id.listView);
		right_tv = (TextView)headView.findViewById(R.id.right_tv);
		//显示“添加新数值”
		right_tv.setText(getString(R.string.add_value));
		drugStatisticsDetailAdapter = new DrugStatisticsDetailAdapter(mActivity, list);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(footView);
		listView.setAdapter(drugStatisticsDetailAdapter);
		//上拉刷新数据
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the footer row in view: with 10 records
				// plus the footer, getCount() is 11, so a last visible position of 10 triggers the
				// request for the next page.
				if(isMore && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&view.getLastVisiblePosition()==view.getCount() -1
					    && !isRefersh){
						isRefersh = true;
						loadData();
						// Moves the selection to just above the last row seen, so the list stays
						// near where the user was while new rows arrive.
						listView.setSelection(mLastItem-1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with first row 4 and 7 rows visible, mLastItem becomes 10.
				mLastItem = firstVisibleItem+visibleItemCount-1;
				if(!isMore){
					listView.removeFooterView(footView);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the loading footer has no record behind it
				if(position >= list.size()){
					return;
				}
				Intent intent = new Intent(DrugStatisticsDetailActivity.this, DrugStatisticsDetailEditActivity.class);
				// DrugStatisticsDetailEditActivity reads these extras under the same keys, so a
				// renamed key must change on both screens.
				intent.putExtra("drug_detail_edit_did", list.get(position).drid);
				intent.putExtra("drug_detail_edit_id", list.get(position).id);
				intent.putExtra("drug_detail_edit_name", list.get(position).name);
				intent.putExtra("drug_detail_edit_time", list.get(position).recordtime);
				intent.putExtra("drug_detail_edit_spec", list.get(position).specification);
				startActivity(intent);
			}
		});
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWaittingDialog();
				// Fetches the full drug list for the picker; nothing is shown if the response
				// fails or has no data.
				MainPresenter.getAllDrugListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public void onPostRun(Object... params) {
						dissWaittingDialog();
						if(params[0] instanceof AllDrugRes){
							AllDrugRes allDrugRes = (AllDrugRes)params[0];
							if(allDrugRes.status && allDrugRes.data!= null){
								CommonUtil.commonAllDrugDialog(DrugStatisticsDetailActivity.this, allDrugRes.data, new CommonUtil.ConfirmResultListener() {
									
									@Override
									public void onClick(String str,int position) {
										result = str;
										// A non-empty pick opens the time dialog for the new
										// record; an empty one only shows an error toast.
										if(!Utils.isEmpty(result)){
											showTimeDialog();
										}else{
											Toast.makeText(mActivity, getString(R.string.dialog_drug_pro_error_value), Toast.LENGTH_SHORT).show();
										}
									}
								},false);
							}
						}
					}
					
					@Override
					public boolean onPreRun() {
						return false;
					}
					
					@Override
					public void onFailUI(Object... params) {
					}
				},SessionManager.getInstance(mActivity).loadToken());
			}
		});
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		setRightButtonEnabled(true);
		setRightView(headView);
		// Registered once per instance and unregistered in onDestroy.
		if(mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Resets paging state to its initial values and empties the list before
					// reloading page 1, so records from the old pages are not shown twice.
					listView.removeFooterView(footView);
					isMore = true;
					isRefersh = false;
					list.clear();
					drugStatisticsDetailAdapter.notifyDataSetChanged();
					pageNum = 1;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("drug_detail_list_receive"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 3;
	}
	
	@Override
	public void setResultClick() {
		showWaittingDialog();
		// Sends the picked drug value and timeStr; on success the list is emptied and refetched
		// from page 1 so the new record appears among the server's results.
		MainPresenter.addDrugRecordPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... result) {
				dissWaittingDialog();
				if(result[0] instanceof NormalRes){
					NormalRes normalRes = (NormalRes)result[0];
					Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
					if(normalRes.status){
						list.clear();
						drugStatisticsDetailAdapter.notifyDataSetChanged();
						pageNum = 1;
						loadData();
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
		},result, timeStr,SessionManager.getInstance(mActivity).loadToken());
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.drug_view_record_detail_title_value);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets paging and the inherited date fields, then broadcasts "drug_list_receive" so any
		// registered screen can refresh.
		pageNum = 1;
		isMore = true;
		isRefersh = false;
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if(measureTimeWheelData != null){
			measureTimeWheelData.clearData();
		}
		if(mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		sendBroadcast(new Intent("drug_list_receive"));
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	private boolean isStop;
	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		showLoadingView();
		loadData();
	}
	
	public void loadData() {
		MainPresenter.getDrugRecordListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public void onPostRun(Object... result) {
				hideLoadAndRetryView();
				dissWaittingDialog();
				isRefersh = false;
				// Responses of any other type leave the list and pageNum unchanged.
				if(result[0] instanceof DrugStatisticsDetailRes){
					drugStatisticsDetailRes = (DrugStatisticsDetailRes)result[0];
					if(drugStatisticsDetailRes != null){
						if(drugStatisticsDetailRes.status){
							isMore =true;
							isRefersh = false;
							if(drugStatisticsDetailRes.data != null){
								list.addAll(drugStatisticsDetailRes.data);
							}
							drugStatisticsDetailAdapter.notifyDataSetChanged();
							pageNum++;
							// The footer may have been removed by an earlier short page or by the
							// broadcast receiver, so it is added back before the end-of-data
							// check.
							if(listView.getFooterViewsCount() == 0){
								listView.addFooterView(footView);
							}
							// A page with fewer than 10 items marks the last page: 7 items sets
							// isMore false and removes the footer. A successful response with null
							// data still advances pageNum and keeps isMore true.
							if(drugStatisticsDetailRes.data != null && drugStatisticsDetailRes.data.size() < 10){
								isMore =false;
								listView.removeFooterView(footView);
							}
						}else{
							// A response with status false also ends paging.
							isMore = false;
							listView.removeFooterView(footView);
						}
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
		},pageNum+"", SessionManager.getInstance(mActivity).loadToken());
	}
}
