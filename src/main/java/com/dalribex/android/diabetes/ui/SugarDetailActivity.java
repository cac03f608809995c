/*
 * Shows blood-sugar records as a paged list, loads the next page when the list is scrolled to its
 * loading footer, and lets the user add a new reading. Paging state lives in pageNum, isMore and
 * isRefersh, which the scroll listener, the loadData callback and the "sugar_detail_receive"
 * receiver all read and reset. Adding runs through a type dialog, a number keyboard and the
 * inherited time dialog, filling typeStr, resultStr and timeStr, which setResultClick sends before
 * reloading from page one. Tapping a record opens SugarDetailEditActivity with that record's
 * fields as extras.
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
import com.dalribex.android.diabetes.http.model.SugarDetailListData;
import com.dalribex.android.diabetes.http.model.SugarDetailListRes;
import com.dalribex.android.diabetes.http.model.SugarTypeData;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.ui.adapter.SugarDetailAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;

import java.util.ArrayList;

/**
 * * 血糖的详细数据
 */
public class SugarDetailActivity extends BaseRecordUnitActivity implements INetAsyncTask{
	private View view;
	private ListView listView;
	private TextView right_tv;
	private View footView;
	private View headView;//添加一个头部，主要是显示加号添加血糖的数据

	private boolean isStop;
	/**
	 * True while a page request started by scrolling is outstanding; the scroll listener starts no
	 * new request while it is set.
	 */
	private boolean isRefersh;
	/**
	 * Adapter position of the last visible row, updated on every scroll and used to hold the view
	 * in place when a page is requested.
	 */
	private int mLastItem;
	private SugarDetailAdapter sugarDetailAdapter;
	/**
	 * Whether more pages may exist: cleared when a page has fewer than 10 rows or a false status,
	 * set again by a successful page or the reload broadcast.
	 */
	private boolean isMore = true;
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;

	/**
	 * Next page to request, sent as a string; starts at 1 and is advanced only after a successful
	 * page.
	 */
	private int pageNum = 1;

	private ArrayList<SugarDetailListData> sugarlist = new ArrayList<SugarDetailListData>();
	/**
	 * Keyboard labels built in start() and shared with dialogKeyBoardNumberAdapter.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	private String resultStr = "";
	/**
	 * Type id sent when adding a record; defaults to the first type in onCreate, is replaced by
	 * the type picked in the add dialog, and is the fallback type id for item clicks.
	 */
	private String typeStr = "";

	private SugarDetailListRes sugarDetailListRes;

	private BroadcastReceiver mBroadcastReceiver = null;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sugar_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);
		headView =  getLayoutInflater().inflate(R.layout.header_right_text_view,null);
		listView = (ListView) view.findViewById(R.id.listView);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		sugarDetailAdapter = new SugarDetailAdapter(mActivity, sugarlist);
		// The footer is counted in getCount(), so the bottom check in onScrollStateChanged is true
		// only when the footer row itself is visible.
		listView.addFooterView(footView);//可以多次调用此方法为ListView添加多个尾部View
		listView.setAdapter(sugarDetailAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				/**
				 * scrollState有三种状态，分别是SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、SCROLL_STATE_FLING、
                     *SCROLL_STATE_IDLE是当屏幕停止滚动时为0；
                     *SCROLL_STATE_TOUCH_SCROLL是当用户在以触屏方式滚动屏幕并且手指仍然还在屏幕上时为1；
                     *SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为2
				 */
				if (isMore && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && !isRefersh) {
					// Set before the request so that another idle scroll event at the bottom
					// cannot ask for the same page again. A page or no answer clears it.
					isRefersh = true;
					loadData();
					// For example, with first row 5 and 8 rows visible, mLastItem is 12 and the
					// list is set to position 11, keeping the rows above the footer in view.
					listView.setSelection(mLastItem - 1);//跳转至倒数第二个显示的Item
				}
            }

			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//firstVisibleItem表示当前显示的第一条的下标
				//visibleItemCount表示当前显示了几条Item的长度
				//totalItemCount表示ListView里Item的总条数
				mLastItem = (firstVisibleItem + visibleItemCount - 1);//最后一条，但是因为加了一个尾部，所以Item下标并没有包括最后一个尾部的下标
				// Once the last page has arrived the footer is also removed here, so it stays gone
				// on later scrolls.
				if(!isMore){
					listView.removeFooterView(footView);
				}
            }
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// the loading footer is not a record
				if (position >= sugarlist.size()) {
					return;
				}
				Intent intent = new Intent(SugarDetailActivity.this,SugarDetailEditActivity.class);
				intent.putExtra("sugar_detail_edit_id", sugarlist.get(position).id);
				intent.putExtra("sugar_detail_edit_type", sugarlist.get(position).type);
				// The tapped record's type id, found by the type name the record shows.
				String typeId = typeStr;
				// If several types share the record's type name the last match wins; if none
				// matches, the type id last chosen on this screen is sent.
				for (SugarTypeData sugarType : MainActivity.sugarTypeList) {
					if (sugarType.name.equals(sugarlist.get(position).type)) {
						typeId = sugarType.typeId;
					}
				}
				intent.putExtra("sugar_detail_edit_type_id", typeId);
				intent.putExtra("sugar_detail_edit_number", sugarlist.get(position).value);
				intent.putExtra("sugar_detail_edit_time", sugarlist.get(position).recordtime);
				startActivity(intent);
			}
		});

		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each of the three type buttons stores the type id at its index, then opens the
				// number keyboard; confirming a value stores it and opens the time dialog.
				CommonUtil.commonSugarDialog(SugarDetailActivity.this, new CommonUtil.ConfirmSugarTypeOneListener() {
					@Override
					public void onClick(View view) {
						// With a shorter type list, typeStr keeps its previous id instead of
						// failing on the index.
						if (MainActivity.sugarTypeList.size() > 0) {
							typeStr =MainActivity.sugarTypeList.get(0).typeId;
						}
						// 数字键盘
						CommonUtil.commonNumberKeyBoardDialog(SugarDetailActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
							@Override
							public void onClick(String value, int clickType) {
								resultStr = value;
								showTimeDialog();
							}
						});
					}
				}, new CommonUtil.ConfirmSugarTypeTwoListener() {
					@Override
					public void onClick(View view) {
						if (MainActivity.sugarTypeList.size() > 1) {
							typeStr =MainActivity.sugarTypeList.get(1).typeId;
						}
						// 数字键盘
						CommonUtil.commonNumberKeyBoardDialog(SugarDetailActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
							@Override
							public void onClick(String value, int clickType) {
								resultStr = value;
								showTimeDialog();
							}
						});
					}
				},new CommonUtil.ConfirmSugarTypeThreeListener() {
					@Override
					public void onClick(View view) {
						if (MainActivity.sugarTypeList.size() > 2) {
							typeStr =MainActivity.sugarTypeList.get(2).typeId;
						}
						// 数字键盘
						CommonUtil.commonNumberKeyBoardDialog(SugarDetailActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
							@Override
							public void onClick(String value, int clickType) {
								resultStr = value;
								showTimeDialog();
							}
						});
					}
				});
			}
		});

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives a new record a default type so typeStr is not left at its initial value when types
		// are known.
		if (MainActivity.sugarTypeList.size() > 0) {
			typeStr =MainActivity.sugarTypeList.get(0).typeId;
		}
		tryStartNetTack(this);

		setRightButtonEnabled(true);
		setRightView(headView);
		// SugarDetailEditActivity sends "sugar_detail_receive" after an update or delete; the
		// receiver drops all loaded rows, resets paging and reloads page one so scroll paging can
		// resume.
		if(mBroadcastReceiver==null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The footer is removed first; the loadData callback adds it back and removes
					// it again only if the first page has fewer than 10 rows.
					listView.removeFooterView(footView);
					isMore = true;
					isRefersh = false;
					sugarlist.clear();
					sugarDetailAdapter.notifyDataSetChanged();
					pageNum = 1;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("sugar_detail_receive"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 3;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageNum = 1;
		isMore = true;
		isRefersh = false;
		if(measureTimeWheelData!=null) {
			measureTimeWheelData.clearData();
		}
		// Unregistered and nulled so no reload is triggered after destruction and a second
		// unregister cannot happen.
		if(mBroadcastReceiver!=null){
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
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
		// show loading view
		showLoadingView();
		loadData();
		// Builds the 12 keys in grid order: i 0 to 8 give "1" to "9", i 9 gives ".", i 10 gives
		// "0" and i 11 the confirm label.
		for (int i = 0; i < 12; i++) {
			if (i <= 8) {
				list.add(i+ 1 +"");
			} else if (i == 9) {
				list.add(".");
			} else if (i == 10) {
				list.add("0");
			} else if (i == 11) {
				list.add(getString(R.string.ok_value));
			}
		}
		dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this, list);
	}

	/**
	 * load the next page of sugar records
	 */
	public void loadData() {
		// Requests page pageNum with the session token. For example, page 1 with 10 rows leaves
		// pageNum at 2 with the footer shown; page 2 with 4 rows then sets isMore false and
		// removes the footer.
		MainPresenter.sugarDetailListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
				@Override
				public boolean onPreRun() {
					return false;
				}

				@Override
				public void onPostRun(Object... objects) {
					hideLoadAndRetryView();
					// instanceof is false for null; a null response only lets the next scroll ask again.
					if (objects[0] instanceof SugarDetailListRes) {
						sugarDetailListRes = (SugarDetailListRes) objects[0];
						if (sugarDetailListRes != null) {
							if (sugarDetailListRes.status) {
								isMore = true;
								isRefersh = false;
								// A true status with null data appends nothing but still advances
								// pageNum and keeps isMore true.
								if(sugarDetailListRes.data!=null) {
									sugarlist.addAll(sugarDetailListRes.data);
								}
								sugarDetailAdapter.notifyDataSetChanged();
								pageNum=pageNum+1;
								// The footer may have been removed by the reload broadcast or an
								// earlier short page, so it is restored before the size check
								// decides whether to keep it.
								if(listView.getFooterViewsCount()==0) {
									listView.addFooterView(footView);
								}
								// fewer than 10 records means this was the last page
								if(sugarDetailListRes.data!=null && sugarDetailListRes.data.size()<10){
									isMore = false;
									listView.removeFooterView(footView);
								}
							}else{
								// A false status ends paging; isRefersh stays set, but the scroll
								// listener checks isMore first, so no further page is requested.
								isMore = false;
								listView.removeFooterView(footView);
							}
						}
					} else {
						isRefersh = false;
					}
				}

				@Override
				public void onFailUI(Object... objects) {
				}
			}
				, pageNum + "", SessionManager.getInstance(mActivity).loadToken());
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.sugar_view_detail_title_value);
	}

	@Override
	public void setResultClick() {
		// Sends typeStr, resultStr and timeStr with the token. Success clears the list, restarts
		// at page 1, sends "sugar_receive" and reloads; code "10029" opens login after a 100 ms
		// pause; a response that is not a NormalRes shows the network error view.
		showWaittingDialog();
		MainPresenter.addRecordSugar(new BasePresenter.ILoadDataUIRunnadle() {
			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... objects) {
				dissWaittingDialog();
				if (objects[0] instanceof NormalRes) {
					NormalRes normalRes = (NormalRes) objects[0];
					if (normalRes != null) {
						if (normalRes.status) {
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_LONG).show();
							clearLoginActivitys();
							sugarlist.clear();
							sugarDetailAdapter.notifyDataSetChanged();
							// isMore and the footer are left as they are; the loadData callback
							// restores the footer and recomputes isMore from the first page.
							pageNum = 1;
							sendBroadcast(new Intent("sugar_receive"));
							loadData();
						} else if (normalRes.code.equals("10029")) {//Token错误，需要重新登录
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(SugarDetailActivity.this, LoginActivity.class);
							startAddLoginActivity(SugarDetailActivity.this, intent);
						}
					}
				} else {
					dispatchErrorNetWorkView();
				}
			}

			@Override
			public void onFailUI(Object... objects) {

			}
		}, typeStr, resultStr, timeStr, SessionManager.getInstance(mActivity).loadToken());
	}
}
