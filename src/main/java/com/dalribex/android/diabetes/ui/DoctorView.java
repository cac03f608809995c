/*
 * Shows a paged list of doctors and lets the user open one of them. Each request goes through
 * MainPresenter with pageNum as the page argument, and the results are appended to selectList,
 * which backs the adapter. start shows the loading view and fetches the first page. After that,
 * the scroll listener fetches the next page when the list stops at its last row. A short page or a
 * failed status clears isMore and removes the footer, which ends paging. onDestroy puts the list,
 * flags and page back to their starting values.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.http.model.SelectDoctorRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DoctorListAdapter;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class DoctorView extends BasePanelView implements INetAsyncTask {

	/**
	 * Index of the last visible row, recomputed on every scroll event and used to reposition the
	 * list when a new page is requested.
	 */
	private int mLastItem;
	/**
	 * Stays true while the server may still have more pages. It becomes false after a page of
	 * fewer than 10 entries or a response whose status is false.
	 */
	private boolean isMore = true;
	/**
	 * Set when a scroll starts a load and cleared when a SelectDoctorRes or an unexpected result
	 * arrives. This keeps a second scroll from requesting the same page while one request is
	 * pending.
	 */
	private boolean isRefersh;
	private int pageNum = 1;//当前页的编号，从1开始
	private ArrayList<SelectDoctorData> selectList = new ArrayList<SelectDoctorData>();
	private ListView listView;
	private BaseActivity mcontext;
	private View footView;
	private DoctorListAdapter doctorListAdapter;
	private boolean isStop;

	public DoctorView(BaseActivity context) {
		super(context);
		mcontext = context;
		LayoutInflater.from(context).inflate(R.layout.view_doctor, this, true);
		footView = LayoutInflater.from(context).inflate(
				R.layout.waitting_loading, null);
		listView = (ListView) findViewById(R.id.listView);
		doctorListAdapter = new DoctorListAdapter(context, selectList);
		listView.addFooterView(footView);
		listView.setAdapter(doctorListAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer row, so the footer itself must be visible. For
				// example, with 10 doctors plus the footer the count is 11, and a load starts only
				// once position 10 is on screen.
				if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {
					isRefersh = true;
					loadData();
					listView.setSelection(mLastItem - 1);// 滑动到底部了，将ListView设置到最后一行
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with firstVisibleItem 3 and 8 rows visible, mLastItem becomes 10.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has ended, the footer is removed again on every scroll, so it cannot
				// reappear.
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the loading footer is not a doctor
				if (position >= selectList.size()) {
					return;
				}
				// An empty stored token means there is no session, so the login screen opens
				// through startAddLoginActivity instead of the detail screen.
				if (Utils.isEmpty(SessionManager.getInstance(mcontext).loadToken())) {
					Intent intent = new Intent(mcontext, LoginActivity.class);
					mcontext.startAddLoginActivity(mcontext, intent);
				} else {
					Intent intent = new Intent(mcontext, DoctorDetailActivity.class);
					// Passes the tapped doctor's SelectDoctorData to the detail screen under this
					// key.
					intent.putExtra("my_doctor_detail_receiver", selectList.get(position));
					mcontext.startActivity(intent);
				}
			}

		});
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

	public void loadData() {

		// The page number is sent as a string. pageNum only advances when a status-true response
		// arrives, so any other outcome asks for the same page next time.
		MainPresenter.getDoctorListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... params) {
				// Hides the loading or retry view for every result, whether or not it holds data.
				hideLoadAndRetryView();
				// Any other result, including null, only clears isRefersh, so a later scroll can
				// retry the same page.
				if (params[0] instanceof SelectDoctorRes) {
					SelectDoctorRes selectDoctorRes = (SelectDoctorRes) params[0];
					if (selectDoctorRes != null)  {
						if (selectDoctorRes.status) {
							isMore = true;
							isRefersh = false;
							if (selectDoctorRes.data != null) {
								selectList.addAll(selectDoctorRes.data);
							}
							doctorListAdapter.notifyDataSetChanged();
							pageNum++;
							// Fewer than 10 entries is taken as the last page. For example, a page
							// of 7 sets isMore to false. A null data list leaves isMore true.
							if (selectDoctorRes.data != null && selectDoctorRes.data.size() < 10) {
								isMore = false;
								listView.removeFooterView(footView);
							}
						} else {
							isMore = false;
							listView.removeFooterView(footView);
						}
						
					}
				} else {
					isRefersh = false;
				}

			}

			// A failure leaves the list, the page number and the flags untouched.
			@Override
			public void onFailUI(Object... params) {

			}
		},String.valueOf(pageNum));

	}

	@Override
	public void onCreate() {
		tryStartNetTack(this);
	}

	@Override
	public void onDestroy() {
		// Empties the backing list and resets paging to page 1 with isMore true, so a new load
		// starts from the first page.
		selectList.clear();
		listView.setAdapter(null);
		listView.destroyDrawingCache();
		isMore = true;
		isRefersh = false;
		pageNum = 1;
		System.gc();
		this.removeAllViews();
	}

}
