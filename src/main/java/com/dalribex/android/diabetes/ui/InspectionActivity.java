/*
 * Shows the user's inspection records as a list that loads one page at a time. onCreate starts the
 * screen's network task through tryStartNetTack, whose start() shows the loading view and fetches
 * the first page. Scrolling to the bottom then fetches each next page, until a short page or a
 * false status ends paging. The scroll listener, the response callback and a
 * "check_detail_receive" broadcast receiver all share list, pageNum, isMore and isRefersh; the
 * receiver empties the list and reloads from page 1. The header text button opens
 * AddInspectionActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.InspectionData;
import com.dalribex.android.diabetes.http.model.InspectionRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.InspectionAdapter;

import java.util.ArrayList;

/**
 * 检查 列表界面
 */
public class InspectionActivity extends BaseActivity  implements INetAsyncTask{

	private View view;
	private View footView;
	private View headView;
	private ListView listView;
	
	private InspectionRes inspectionRes;
	private InspectionAdapter inspectionAdapter;
	/**
	 * True while more pages may exist; cleared when a page has fewer than 10 items or a false
	 * status, which also drops the loading footer.
	 */
	private boolean isMore = true;
	/**
	 * Set by the scroll listener before a page request, so that stopping at the bottom again
	 * cannot request the same page twice.
	 */
	private boolean isRefersh;
	private boolean isStop;
	/**
	 * Next page to request, starting at 1 and sent as text; it grows by one only after a page with
	 * a true status.
	 */
	private int pageNum = 1;
	private TextView right_tv;
	/**
	 * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
	 * shows the new rows.
	 */
	private ArrayList<InspectionData> list = new ArrayList<InspectionData>();
	private int mLastItem;
	private BroadcastReceiver mBroadcastReceiver = null;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {

		view = getLayoutInflater().inflate(R.layout.activity_inspection, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		listView = (ListView) view.findViewById(R.id.listView);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		inspectionAdapter = new InspectionAdapter(mActivity, list);
		listView.addFooterView(footView);
		listView.setAdapter(inspectionAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last position in view. getCount
				// includes the footer, so with 10 rows the count is 11 and the last position is
				// 10.
				if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isRefersh) {
							isRefersh = true;
							loadData();
							listView.setSelection(mLastItem - 1);
						}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row: a first visible row of 3 with 5 rows visible
				// gives 7.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}
		});
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InspectionActivity.this, AddInspectionActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		setRightView(headView);
		setRightButtonEnabled(true);
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The list is emptied and the adapter told before pageNum goes back to 1, so
					// the reload starts from an empty screen at the first page.
					list.clear();
					inspectionAdapter.notifyDataSetChanged();
					pageNum = 1;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("check_detail_receive"));
		}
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
	}
	
	public void loadData(){
		MainPresenter.getCheckListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... result) {
				hideLoadAndRetryView();
				// Any answer, a failed call too, lets the next scroll load again.
				isRefersh = false;
				// Replies other than an InspectionRes leave the list and the paging state as they
				// are.
				if (result[0] instanceof InspectionRes) {
					inspectionRes = (InspectionRes) result[0];
					if (inspectionRes.status) {
						isMore = true;
						isRefersh = false;
						if(inspectionRes.data != null){
							list.addAll(inspectionRes.data);
						}
						inspectionAdapter.notifyDataSetChanged();
						pageNum += 1;
						// Puts the footer back if an earlier last page removed it, as happens
						// after a reload from the broadcast.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footView);
						}
						// A page under 10 items is taken as the last one: page 3 with 4 items sets
						// isMore false and removes the footer. Null data leaves paging on.
						if(inspectionRes.data != null && inspectionRes.data.size() < 10){
							isMore = false;
							listView.removeFooterView(footView);
						}
					} else {
						isMore = false;
						listView.removeFooterView(footView);
					}
				}

			}

			@Override
			public void onFailUI(Object... errormsgs) {
			}
		}, pageNum + "", SessionManager.getInstance(mActivity).loadToken());
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.inspection_view_title_value);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageNum = 1;
		isMore = true;
		isRefersh = false;
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

}
