/*
 * Shows a paged list of doctors and records the one the user taps. tryStartNetTack in onCreate
 * leads to start(), which shows the loading view and fetches page 1, and scrolling to the footer
 * row fetches the next page. Each reply appends to selectList, which the adapter displays,
 * advances pageNum and decides through isMore whether more pages remain. A tap stores the doctor's
 * name and id in the DataUtil singleton and finishes, so the calling screen reads the choice from
 * there.
 */
package com.dalribex.android.diabetes.ui;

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
import com.dalribex.android.diabetes.ui.adapter.SelectDoctorAdapter;
import com.dalribex.android.diabetes.utils.DataUtil;

import java.util.ArrayList;

public class SelectDoctorActivity extends BaseActivity implements INetAsyncTask {

	private View view;
	private View footView;
	private ListView listView;
	private SelectDoctorAdapter selectDoctorAdapter;
	
	private boolean isStop;
	
	/**
	 * Turned false when a page comes back with fewer than 10 rows or with status false. After that
	 * no further page is fetched and the footer is removed.
	 */
	private boolean isMore = true;

	private boolean isRefersh;

	private int mLastItem;

	/**
	 * Next page to request, sent as a string. It grows by one after each reply with status true,
	 * even when data is null.
	 */
	private int pageNum = 1;

	private ArrayList<SelectDoctorData> selectList = new ArrayList<SelectDoctorData>();
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_select_doctor_activity, null) ;
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		listView = (ListView) view.findViewById(R.id.listView);
		selectDoctorAdapter = new SelectDoctorAdapter(mActivity, selectList);
		listView.setAdapter(selectDoctorAdapter);
		// Setting the adapter again after adding the footer lets the list wrap it together with
		// the footer.
		listView.addFooterView(footView);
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
				DataUtil.getInstance().setDoctor(selectList.get(position).name);
				DataUtil.getInstance().setDoctorId(selectList.get(position).id);
				finish();
			}
		});
		return view;
	}
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fetch the next page only when scrolling has stopped on the last row (getCount
			// includes the footer), more pages are expected, and no fetch is pending. isRefersh
			// blocks duplicate requests until a successful reply or a failed request clears it.
			if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE

					&& view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {
				isRefersh = true;
				loadData();
				// Keeps the view near where the user was: with rows 0 to 10 visible, mLastItem is
				// 10 and row 9 is selected.
				listView.setSelection(mLastItem - 1);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,

				int visibleItemCount, int totalItemCount) {
			mLastItem = firstVisibleItem + visibleItemCount - 1; // 最后一个可见项的位置

			if (!isMore) {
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
							// Worked case: a 10-row page keeps isMore true and moves pageNum from
							// 1 to 2, while a 4-row page ends paging.
							if(res.data != null && res.data.size() < 10){
								isMore = false ;
								listView.removeFooterView(footView);
							}
						} else {
							isMore = false;
							listView.removeFooterView(footView);
						}
					}
				} else {
					// A reply of another type clears only isRefersh, so the next scroll to the
					// bottom retries the same pageNum.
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
		return getString(R.string.my_info_doctor_title_value);
	}
}
