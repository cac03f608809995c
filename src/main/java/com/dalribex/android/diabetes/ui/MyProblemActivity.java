/*
 * Lists the user's own questions in pages and, when one is tapped, fetches the related doctor and
 * opens DoctorDetailActivity with the result. newContentView builds the list with a loading
 * footer, a click handler and a scroll listener that calls loadData when scrolling stops on the
 * last row. loadData's callback appends each page, advances pageNum, ends paging on a short or
 * failed page, and switches between the list and errorTv depending on whether any question is
 * loaded. isRefersh keeps scroll-triggered requests from overlapping, and onDestroy puts the
 * paging fields back to their starting values.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.MyProblemData;
import com.dalribex.android.diabetes.http.model.MyProblemRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorInfoRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.ui.adapter.MyProblemAdapter;

import java.util.ArrayList;

/**
 * 描述 我的问题
 */
public class MyProblemActivity extends BaseActivity implements INetAsyncTask {

	private View view;
	private ListView listView;
	private MyProblemAdapter myProblemAdapter;
	private View footView;
	/**
	 * True while a scroll-triggered request is pending, which blocks a second request for the same
	 * page.
	 */
	private boolean isRefersh;
	private int mLastItem;
	/**
	 * Cleared after a page shorter than 10 items or a false status; no further pages are requested
	 * after that.
	 */
	private boolean isMore = true;
	private ArrayList<MyProblemData> list = new ArrayList<MyProblemData>();
	/**
	 * One-based number of the next page to request, raised after each successful response.
	 */
	private int pageNum = 1;
	/**
	 * Never assigned here, so it stays false.
	 */
	private boolean isStop;
	/**
	 * Shown instead of the list when no question has been loaded.
	 */
	private TextView errorTv;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_my_problem, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		listView = (ListView) view.findViewById(R.id.listView);
		errorTv = (TextView) view.findViewById(R.id.errorTv);
		myProblemAdapter = new MyProblemAdapter(mActivity, list);
		// Added before setAdapter, since older ListView versions only accept footers added before
		// the adapter is set.
		listView.addFooterView(footView);
		listView.setAdapter(myProblemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the loading footer has no problem behind it
				if (position >= list.size()) {
					return;
				}
				// The waiting dialog stays up until the doctor response arrives; onFailUI does not
				// close it.
				showWaittingDialog();
				// Asks for the doctor identified by the tapped question's did, read from list at
				// click time.
				MainPresenter.getDoctorInfoPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... data) {
						dissWaittingDialog();
						// Any other result type shows the network error view, while a
						// SelectDoctorInfoRes with a false status only closes the dialog.
						if (data[0] instanceof SelectDoctorInfoRes) {
							SelectDoctorInfoRes selectDoctorRes = (SelectDoctorInfoRes) data[0];
							if (selectDoctorRes.status) {
								Intent intent = new Intent(MyProblemActivity.this, DoctorDetailActivity.class);
								intent.putExtra("my_doctor_detail_receiver", selectDoctorRes.data);
								startActivity(intent);
							}
						} else {
							dispatchErrorNetWorkView();
						}
					}

					@Override
					public void onFailUI(Object... data) {

					}
				}, list.get(position).did);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer counts in getCount, so with 10 questions loaded the footer at
				// position 10 must be visible when scrolling stops.
				if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				        && view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {
					isRefersh = true;
					loadData();
					// Moves the selection to one row above the last visible row recorded by
					// onScroll.
					listView.setSelection(mLastItem - 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: first visible 3 with 7 rows shown gives a last visible position of 9.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has ended, each scroll event removes the footer again.
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}

		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike super.onCreate, this call passes the activity as the network task.
		tryStartNetTack(this);
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		// Negates a field that nothing assigns, so it always returns true.
		return !isStop;
	}

	@Override
	public void start() {
		// Unlike the order panels, this always shows the loading view and loads with no selection
		// check.
		showLoadingView();
		loadData();
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.my_info_view_problem_value);
	}

	/**
	 * Requests page pageNum with the session token and merges the result into list; nothing here
	 * adds the footer back once it has been removed.
	 */
	public void loadData() {
		UserPresenter.myProblemPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... data) {
				hideLoadAndRetryView();
				// Any other result type only clears isRefersh; with pageNum unchanged, the next
				// idle scroll at the bottom retries the same page.
				if (data[0] instanceof MyProblemRes) {
					MyProblemRes myProblemRes = (MyProblemRes) data[0];
					if (myProblemRes != null) {
						if (myProblemRes.status) {
							isMore = true;
							isRefersh = false;
							if (myProblemRes.data != null) {
								list.addAll(myProblemRes.data);
							}
							myProblemAdapter.notifyDataSetChanged();
							pageNum++;
							// A short page is taken as the last one. Example: 4 questions come
							// back on page 1, so isMore becomes false, the footer is removed and
							// the list shows 4 rows.
							if (myProblemRes.data != null && myProblemRes.data.size() < 10) {
								isMore = false;
								listView.removeFooterView(footView);
							}
						} else {
							// A false status ends paging; isRefersh remains true, but isMore being
							// false already blocks further loads.
							isMore = false;
							listView.removeFooterView(footView);
						}
						// Checked after every typed response, including a false status. Example: a
						// false status on page 1 with nothing loaded hides the list and shows
						// errorTv.
						if (list.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							errorTv.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							errorTv.setVisibility(View.VISIBLE);
						}
					}
				} else {
					isRefersh = false;
				}
			}

			// A failure leaves the loading flags, the footer and the visibility unchanged.
			@Override
			public void onFailUI(Object... data) {

			}
		}, pageNum + "", SessionManager.getInstance(mActivity).loadToken());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the paging fields are reset; list and the adapter are left as they are.
		pageNum = 1;
		isMore = true;
		isRefersh = false;
	}
}
