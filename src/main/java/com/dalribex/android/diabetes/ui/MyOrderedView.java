/*
 * Shows the completed orders, fetched with type "1", as a list that loads one more page each time
 * the user stops scrolling at the bottom. The scroll listener calls loadData, and its callback
 * appends rows to list, advances pageNum and uses isMore to decide whether the loading footer
 * stays. isRefersh blocks a second request while one is pending. A broadcast with action
 * "my_ordered_view_receive" empties the list and reloads from page 1, and start only loads while
 * MyOrderActivity.index_view is 1.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.OrderingData;
import com.dalribex.android.diabetes.http.model.OrderingRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.dalribex.android.diabetes.ui.adapter.MyOrderedAdapter;

import java.util.ArrayList;

/**
 * 完成的订单
 */
public class MyOrderedView extends BasePanelView implements INetAsyncTask {

	/**
	 * Set in onCreate and cleared in onDestroy; a non-null value means it is registered, which
	 * stops onCreate from registering it twice.
	 */
	private BroadcastReceiver mBroadcastReceiver;
	private BaseActivity mContext;

	private ListView listView;
	private View footView;
	/**
	 * True from the moment a scroll-triggered request is sent until a usable response arrives, so
	 * repeated idle events at the bottom don't send duplicate requests.
	 */
	private boolean isRefersh;
	private int mLastItem;
	/**
	 * Becomes false after a short page or a false status; from then on no further pages are
	 * requested and the footer is kept off.
	 */
	private boolean isMore = true;
	private ArrayList<OrderingData> list = new ArrayList<OrderingData>();
	/**
	 * One-based number of the next page to request, raised by one after each successful response.
	 */
	private int pageNum = 1;
	private MyOrderedAdapter myOrderedAdapter;
	/**
	 * Never assigned here, so it stays false.
	 */
	private boolean isStop;

	public MyOrderedView(BaseActivity context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_ordering, this, true);
		footView = LayoutInflater.from(context).inflate(R.layout.waitting_loading, null);
		listView = (ListView) findViewById(R.id.listView);
		myOrderedAdapter = new MyOrderedAdapter(mContext, list);
		// The footer is added before setAdapter because ListView on older platform versions only
		// accepts footers added before the adapter is set.
		listView.addFooterView(footView);
		listView.setAdapter(myOrderedAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer counts in getCount, so with 10 orders getCount is 11 and position 10,
				// the footer itself, must be on screen when scrolling stops.
				if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				        && view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {
					isRefersh = true;
					loadData();
					// Scrolls to one row above the last visible row recorded by onScroll.
					listView.setSelection(mLastItem - 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with first visible position 5 and 4 rows on screen, the last visible
				// position is 8.
				mLastItem = firstVisibleItem + visibleItemCount - 1;
				// Once paging has ended, the footer removal is repeated on every scroll event.
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the loading footer has no order behind it
				if (position >= list.size()) {
					return;
				}
				Intent intent = new Intent(mContext, OrderInfoActivity.class);
				intent.putExtra("order_info_view_receive", list.get(position));
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate() {
		tryStartNetTack(this);
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The footer goes before the list is cleared; loadData adds it back when the
					// first page arrives and no footer is present.
					listView.removeFooterView(footView);
					list.clear();
					myOrderedAdapter.notifyDataSetChanged();
					pageNum = 1;
					isMore = true;
					isRefersh = false;
					// Page 1 is fetched again only when this panel is the selected one.
					start();
				}
			};
			mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("my_ordered_view_receive"));
		}

	}

	@Override
	public void onDestroy() {
		if (mBroadcastReceiver != null) {
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		list.clear();
		// Detaching the adapter drops the ListView's hold on the now-empty list before the child
		// views are removed.
		listView.setAdapter(null);
		listView.destroyDrawingCache();
		System.gc();
		removeAllViews();
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		// Returns the negation of a field that nothing assigns, so it always reports true.
		return !isStop;
	}

	@Override
	public void start() {
		// Index 1 selects this panel; for any other index nothing is loaded.
		if (MyOrderActivity.index_view == 1) {
			showLoadingView();
			loadData();
		}
	}

	/**
	 * Requests page pageNum of type "1" with the session token, and the callback below merges the
	 * result into list.
	 */
	public void loadData() {
		OrderPresenter.getOrderListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... data) {
				hideLoadAndRetryView();
				// Any result other than an OrderingRes only clears isRefersh; pageNum is
				// unchanged, so the next idle scroll at the bottom asks for the same page again.
				if (data[0] instanceof OrderingRes) {
					OrderingRes orderingRes = (OrderingRes) data[0];
					if (orderingRes != null) {
						if (orderingRes.status) {
							isMore = true;
							isRefersh = false;
							if (orderingRes.data != null) {
								list.addAll(orderingRes.data);
							}
							myOrderedAdapter.notifyDataSetChanged();
							pageNum++;
							// Restores the footer after a broadcast reset has removed it.
							if (listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footView);
							}
							// A page with fewer than 10 items counts as the last one. Example: 23
							// orders arrive as 10, 10 and 3, and the third response sets isMore to
							// false and drops the footer. If data is null, isMore stays true.
							if (orderingRes.data != null && orderingRes.data.size() < 10) {
								isMore = false;
								listView.removeFooterView(footView);
							}
						} else {
							// A false status ends paging; isRefersh stays true, but isMore being
							// false already blocks further scroll loads.
							isMore = false;
							listView.removeFooterView(footView);
						}

					}
				} else {
					isRefersh = false;
				}
			}

			// A failure leaves isRefersh, isMore and the footer unchanged.
			@Override
			public void onFailUI(Object... data) {

			}

		}, pageNum + "", "1", SessionManager.getInstance(mContext).loadToken());
	}
}
