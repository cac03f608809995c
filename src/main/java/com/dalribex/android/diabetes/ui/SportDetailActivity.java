/*
 * Lists the user's sport records page by page under two tabs, and lets the user add a record. Each
 * tab uses its own presenter. loadData requests page pageNum of the current tab and appends the
 * rows to list. Each successful answer advances pageNum, and a page with fewer than ten rows ends
 * paging by clearing isMore and removing the loading footer. Scrolling onto the footer asks for
 * the next page, with isRefersh guarding against a second load. A tab switch, a successful add and
 * the "sport_detail_receive" broadcast each clear the list and start again from page 1.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.SportDetailData;
import com.dalribex.android.diabetes.http.model.SportDetailRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.SportDetailAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class SportDetailActivity extends BaseRecordUnitActivity implements INetAsyncTask {
	private View view;
	private View headView;
	/**
	 * The loading footer sits under the rows while more pages may come; it is counted in
	 * getCount(), which the scroll trigger relies on.
	 */
	private View footView ;
	private TextView right_tv;
	private Button left_btn,right_btn;
	private ListView listView;
	private	SportDetailRes sportDetailRes;
	/**
	 * isMore is false once a short or failed page shows there is nothing further. isRefersh blocks
	 * a second scroll-triggered load while one is pending, and only a page, no answer or the
	 * refresh broadcast clears it.
	 */
	private boolean isMore=true;
	private	boolean isRefersh;
	/**
	 * The next page to request: reset to 1 whenever the list is cleared, and incremented after
	 * each successful page.
	 */
	private	int	pageNum=1;
	/**
	 * The position of the last visible row, kept up to date by onScroll and used to set the
	 * selection when a load starts.
	 */
	private int mLastItem;
	private boolean isStop;
	private LinearLayout oneLl,twoLl;
	/**
	 * Chooses which presenter loadData calls; only rows of tab 1 open the editor.
	 */
	private int currentIndex= 1;//1标识第一个选项卡，2标识第二个选项卡
	private String strong;
	private String type;
	private BroadcastReceiver mBroadcastReceiver = null;
	private ArrayList<SportDetailData> list=new ArrayList<SportDetailData>();
	private SportDetailAdapter sportDetailAdapter;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sport_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);
		listView= (ListView) view.findViewById(R.id.listView);
		left_btn= (Button) view.findViewById(R.id.left_btn);
		right_btn= (Button) view.findViewById(R.id.right_btn);
		oneLl= (LinearLayout) view.findViewById(R.id.oneLl);
		twoLl= (LinearLayout) view.findViewById(R.id.twoLl);
		right_tv=(TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		// The adapter is given this same list object, so each clear or addAll is followed by
		// notifyDataSetChanged.
		sportDetailAdapter=new SportDetailAdapter(mActivity, list);
		// The footer is added before setAdapter, the order that older ListView versions require.
		listView.addFooterView(footView);
		listView.setAdapter(sportDetailAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With ten rows plus the footer, getCount() is 11, so the load fires when
				// scrolling stops with position 10 visible; once the last page has come, isMore
				// stops it.
				if (isMore&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1) {
					if (!isRefersh) {
						// The flag is set before the request, so later idle events at the bottom
						// start no second load.
						isRefersh=true;
						loadData();
						// Selects the row above the last visible one; if the last visible position
						// is 10, row 9 is selected.
						listView.setSelection(mLastItem-1);
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first position 3 with 8 rows visible gives mLastItem 10.
				mLastItem=firstVisibleItem+visibleItemCount-1;
				if (!isMore) {
					// Once paging has ended, each scroll callback also drops the footer.
					listView.removeFooterView(footView);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the loading footer is not a record
				if (position>=list.size()) {
					return;
				}
				// The editor receives the record's time as "type" and its recordtime as "time".
				if (currentIndex==1) {
					SportDetailData sportDetailData= list.get(position);
					Intent intent=new Intent(SportDetailActivity.this, SportDetailEditActivity.class);
					intent.putExtra("sport_detail_edit_id", sportDetailData.id);
					intent.putExtra("sport_detail_edit_strong", sportDetailData.strong);
					intent.putExtra("sport_detail_edit_type", sportDetailData.time);
					intent.putExtra("sport_detail_edit_time", sportDetailData.recordtime);
					startActivity(intent);
				}
			}
		});
		left_btn.setOnClickListener(ol);
		right_btn.setOnClickListener(ol);
		right_tv.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		setRightButtonEnabled(true);
		setRightView(headView);
		oneLl.setVisibility(View.VISIBLE);
		twoLl.setVisibility(View.GONE);
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The broadcast resets every paging field, including isRefersh, before
					// reloading page 1 of the current tab.
					listView.removeFooterView(footView);
					isMore=true;
					isRefersh=false;
					list.clear();
					sportDetailAdapter.notifyDataSetChanged();
					pageNum=1;
					loadData();
				};
				
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("sport_detail_receive"));
		}
	
	}
	View.OnClickListener ol=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.left_btn) {
				// Only a real tab change clears and reloads; tapping the active tab just reapplies
				// the button styles.
				if (currentIndex!=1) {
					list.clear();
					sportDetailAdapter.notifyDataSetChanged();
					pageNum=1;
					currentIndex=1;
					showWaittingDialog();
					loadData();
				}
				oneLl.setVisibility(View.VISIBLE);
				twoLl.setVisibility(View.GONE);
				left_btn.setBackgroundResource(R.drawable.sugar_left_pressed_bg);
				left_btn.setTextColor(getResources().getColor(R.color.white));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));
			} else if (v.getId()==R.id.right_btn) {
				// Same as the left tab: a change resets to page 1 of tab 2 and reloads.
				if (currentIndex!=2) {
					list.clear();
					sportDetailAdapter.notifyDataSetChanged();
					pageNum=1;
					currentIndex=2;
					showWaittingDialog();
					loadData();
				}
				oneLl.setVisibility(View.GONE);
				twoLl.setVisibility(View.VISIBLE);
				left_btn.setBackgroundResource(R.drawable.sugar_left_normal_bg);
				left_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_pressed_bg);
				right_btn.setTextColor(getResources().getColor(R.color.white));
			}else if (v.getId()==R.id.right_tv) {
				// The same two-dialog flow as the header action elsewhere: an empty intensity
				// choice opens SportStrongActivity, otherwise strong and then type are set before
				// showTimeDialog.
				CommonUtil.commonSportDialog(SportDetailActivity.this, new CommonUtil.ConfirmResultListener() {
					
					@Override
					public void onClick(String parma, int position) {
						if (!Utils.isEmpty(parma)) {
							strong=parma;
							CommonUtil.commonSportTimeDialog(SportDetailActivity.this, new CommonUtil.ConfirmResultListener() {
								
								@Override
								public void onClick(String parma, int position) {
									type=parma;
									showTimeDialog();
								}
							}, null);
						}else{
							Intent intent=new Intent(SportDetailActivity.this, SportStrongActivity.class);
							mActivity.startActivity(intent);
							
						}
					}
				}, null);
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		showNumber=1;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the paging fields and clears the inherited wheel data before unregistering the
		// receiver.
		pageNum=1;
		isMore=true;
		isRefersh=false;
		if (measureTimeWheelData!=null) {
			measureTimeWheelData.clearData();
		}
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
	@Override
	public void setResultClick() {
		// On success the list is cleared and page 1 of the current tab is reloaded, so the new
		// record appears; a result of another type shows the network error view.
		showWaittingDialog();
		MainPresenter.addSportProPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public void onPostRun(Object... parma) {
				dissWaittingDialog();
				if (parma[0] instanceof NormalRes) {
					NormalRes normalRes = (NormalRes) parma[0];
					Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
					if (normalRes.status) {//成功
						list.clear();
						sportDetailAdapter.notifyDataSetChanged();
						pageNum=1;
						loadData();
					}
				} else {
					dispatchErrorNetWorkView();
				}
			}
			
			@Override
			public void onFailUI(Object... param) {
				
			}
			@Override
			public boolean onPreRun() {
				return false;
			}
			
		}, strong,type,timeStr,SessionManager.getInstance(mActivity).loadToken());
		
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
	@Override
	protected String getContentTitle() {
		return getString(R.string.sport_view_detail_title_value);
	}
	
	public void loadData() {
		// Paging example: pageNum 1 returns 10 rows, so list holds 10, pageNum becomes 2 and the
		// footer stays. Page 2 returns 4 rows, so list holds 14, pageNum becomes 3 and paging
		// ends.
		if (currentIndex==1) {
			MainPresenter.getSportListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				@Override
				public void onPostRun(Object... parma) {
					hideLoadAndRetryView();
					dissWaittingDialog();
					if (parma[0] instanceof SportDetailRes) {
						sportDetailRes = (SportDetailRes) parma[0];
						if (sportDetailRes.status) {//请求成功
							isMore=true;
							isRefersh=false;
							if (sportDetailRes.data!=null) {
								list.addAll(sportDetailRes.data);
							}
							sportDetailAdapter.notifyDataSetChanged();
							pageNum++;
							// Only this tab's path puts the footer back after a reset removed it;
							// the tab 2 path below does not.
							if (listView.getFooterViewsCount()==0) {
								listView.addFooterView(footView);
							}
							// A null data list leaves isMore true. A full page of 10 keeps the
							// footer, while a page of 4 ends paging.
							if (sportDetailRes.data!=null&&sportDetailRes.data.size()<10) {
								isMore=false;
								listView.removeFooterView(footView);
							}
						}else {//隐藏
							// A failed status ends paging without clearing isRefersh.
							isMore=false;
							listView.removeFooterView(footView);
						}
					} else {
						// An answer of another type clears isRefersh so the next scroll can try
						// the same pageNum again.
						isRefersh=false;
					}
				}
				
				@Override
				public void onFailUI(Object... param) {
				}
				@Override
				public boolean onPreRun() {
					return false;
				}
				
			}, pageNum+"",SessionManager.getInstance(mActivity).loadToken());
		}else {
			MainPresenter.getSportStepListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				@Override
				public void onPostRun(Object... parma) {
					hideLoadAndRetryView();
					dissWaittingDialog();
					if (parma[0] instanceof SportDetailRes) {
						sportDetailRes = (SportDetailRes) parma[0];
						if (sportDetailRes.status) {//请求成功
							isMore=true;
							isRefersh=false;
							if (sportDetailRes.data!=null) {
								list.addAll(sportDetailRes.data);
							}
							sportDetailAdapter.notifyDataSetChanged();
							pageNum++;
							// Same short-page rule as tab 1: fewer than 10 rows ends paging and
							// removes the footer.
							if (sportDetailRes.data!=null&&sportDetailRes.data.size()<10) {
								isMore=false;
								listView.removeFooterView(footView);
							}
						}else {//隐藏
							isMore=false;
							listView.removeFooterView(footView);
						}
					} else {
						isRefersh=false;
					}
				}
				
				@Override
				public void onFailUI(Object... param) {
				}
				@Override
				public boolean onPreRun() {
					return false;
				}
				
			}, pageNum+"",SessionManager.getInstance(mActivity).loadToken());
		}
		
	}
}
