/*
 * Lists doctors page by page and opens a detail screen for the one tapped. onCreate hands this
 * activity to tryStartNetTack, which leads to start(); start() shows the loading view and loads
 * page 1 through MainPresenter.getDoctorListPresenter. Scrolling to the footer row loads the next
 * page. Replies append to selectList, which backs SelectDoctorZiXunAdapter, and update pageNum and
 * isMore. A tap starts DoctorZiXunDetailActivity through startAddActivity, passing the tapped row.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.http.model.SelectDoctorRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.SelectDoctorZiXunAdapter;

import java.util.ArrayList;

public class SelectDoctorZiXunActivity extends BaseActivity implements INetAsyncTask {

	private View view;
	private View footView;
	private ListView listView;
	private SelectDoctorZiXunAdapter selectDoctorAdapter;
	
	private boolean isStop;
	
	private boolean isMore = true;

	/**
	 * Set when a scroll starts a fetch, and cleared by a reply with status true or of another
	 * type. While it is set, further scrolls to the bottom do nothing.
	 */
	private boolean isRefersh;

	/**
	 * Updated on every scroll from firstVisibleItem and visibleItemCount, and used to restore the
	 * position once a fetch starts.
	 */
	private int mLastItem;

	private int pageNum = 1;

	private ArrayList<SelectDoctorData> selectList = new ArrayList<SelectDoctorData>();
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_select_doctor_activity, null) ;
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		listView = (ListView) view.findViewById(R.id.listView);
		selectDoctorAdapter = new SelectDoctorZiXunAdapter(this, selectList);
		listView.setAdapter(selectDoctorAdapter);
		listView.addFooterView(footView);
		// The second setAdapter runs after the footer is added, so the footer shows below the
		// rows.
		listView.setAdapter(selectDoctorAdapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// the loading footer is not a doctor
				if (position >= selectList.size()) {
					return;
				}
				Intent intent = new Intent(SelectDoctorZiXunActivity.this,DoctorZiXunDetailActivity.class);
				// The row is passed under the key "doctor_zixun_data".
				intent.putExtra("doctor_zixun_data", selectList.get(position));
				startAddActivity(SelectDoctorZiXunActivity.this, intent);
				
			}
		});
		return view;
	}
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Load more only when idle at the last row (footer counted in getCount), more pages
			// are expected, and no request is pending. isRefersh stays set until a successful
			// reply or a failed request.
			if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE

					&& view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {
				isRefersh = true;
				loadData();
				listView.setSelection(mLastItem - 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,

				int visibleItemCount, int totalItemCount) {
			mLastItem = firstVisibleItem + visibleItemCount - 1; // 最后一个可见项的位置

			if (!isMore) {
				// Once isMore is false, every scroll event removes the footer again.
				listView.removeFooterView(footView);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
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
		MainPresenter.getDoctorListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				// The full-screen loading view from start() is hidden on every reply, including
				// replies for later pages.
				hideLoadAndRetryView();
				if(params[0] instanceof SelectDoctorRes){
					SelectDoctorRes res = (SelectDoctorRes) params[0];
					if (res != null) {
						if(res.status){
							isMore = true ;
							isRefersh = false ;
							if(res.data != null){
								selectList.addAll(res.data);
							}
							selectDoctorAdapter.notifyDataSetChanged();
							pageNum++ ;
							// A page of fewer than 10 rows is taken as the last. For example, 7
							// rows ends paging after pageNum has already moved on.
							if(res.data != null && res.data.size() < 10){
								isMore = false ;
								listView.removeFooterView(footView);
							}
						} else {
							// Status false also ends paging, but it leaves isRefersh set.
							isMore = false;
							listView.removeFooterView(footView);
						}
					}
				} else {
					isRefersh = false;
				}
			}
			
			@Override
			public void onFailUI(Object... params) {
				
			}
		}, pageNum+"");
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.doctor_zixun_view_title_value);
	}
}
