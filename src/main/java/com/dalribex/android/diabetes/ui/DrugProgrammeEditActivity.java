/*
 * A paged, editable list of drug programmes, loaded from the server ten rows per page and extended
 * when the user scrolls to the footer. loadData appends each page to list and advances pageNum,
 * while isMore and isRefersh gate further requests. Tapping edit records the row in index and
 * opens a bottom dialog with two wheels; confirming sends the chosen positions and reloads from
 * page one. Deleting removes the row after the server agrees and broadcasts a change, and a
 * broadcast receiver restarts paging from page one.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.DrugProInterface;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.DrugProData;
import com.dalribex.android.diabetes.http.model.DrugProRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DrugProgrammeEditAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DrugUtilData;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class DrugProgrammeEditActivity extends BaseActivity implements INetAsyncTask,OnWheelChangedListener{
	private ListView listView;
	private View view;
	private View footView;
	private Button btn_add;
	private int mLastItem;
	/**
	 * Stays true until a page comes back with fewer than ten rows or a failed status; while false
	 * the footer is removed and no more pages are requested.
	 */
	private boolean isMore=true;
	/**
	 * Next page to request, starting at 1; incremented only after a successful page has been
	 * appended.
	 */
	private int pageNum=1;
	private boolean isRefersh;//刷新中控制器
	private ArrayList<DrugProData> list=new ArrayList<DrugProData>();
	private DrugProRes drugProRes;//从网络请求请求下来的数据
	private BroadcastReceiver mBroadcastReceiver=null;
	private DrugProgrammeEditAdapter drugProgrammeEditAdapter;
	private boolean isStop;
	
	//下面是点按询问栏
//	时间选择框
	/**
	 * 时间选择框当前项对象
	 */
	private WheelView time_wheel;
	/**
	 * 次数选择框
	 */
	private WheelView number_wheel;
	/**
	 * 时间适配器
	 */
	private ArrayWheelAdapter<String> timeAdapter;
	/**
	 * 次数适配器
	 */
	private ArrayWheelAdapter<String> numberAdapter;
	/**
	 * 时间类选择的位置
	 */
	private int selectTime;
	/**
	 * 次数的内容
	 */
	private int seletNumber;
	private Dialog timeDialog;
	private TextView date_title_tv,date_ok_tv;
	
	View.OnClickListener ol=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The add button opens DrugProgrammeActivity, which edits nothing here, so this list
			// only changes when a refresh broadcast arrives.
			if(v.getId()==R.id.btn_add){
				Intent in = new Intent(DrugProgrammeEditActivity.this,DrugProgrammeActivity.class);
				startActivity(in);
			}
		}
	};
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view  = getLayoutInflater().inflate(R.layout.activity_drug_programme_edit, null);
		footView = LayoutInflater.from(this).inflate(
				R.layout.waitting_loading, null);
		listView = (ListView) view.findViewById(R.id.listView);
		btn_add = (Button) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(ol);
		drugProgrammeEditAdapter=new DrugProgrammeEditAdapter(this,list);
		// The footer is added before setAdapter so it is counted in getCount, and reaching it is
		// what triggers the next page load.
		listView.addFooterView(footView);
		listView.setAdapter(drugProgrammeEditAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this fires once the loading row itself is
				// visible and scrolling has stopped.
				if (isMore && scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// isRefersh stops a second request for the same page until onPostRun clears
					// it.
					if (!isRefersh) {
						isRefersh = true;
						loadData();
						// mLastItem comes from onScroll, so the list returns to roughly the row
						// above the last one the user saw.
						listView.setSelection(mLastItem - 1);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible item, for example first 3 plus 8 visible minus 1 gives
				// 10.
				mLastItem = firstVisibleItem+visibleItemCount-1;
				if (!isMore) {
					listView.removeFooterView(footView);
				}
			}
		});
		drugProgrammeEditAdapter.setClick(new DrugProInterface() {
			
			@Override
			public void onResultEditClick(int positon) {
				// index is what the dialog's confirm handler later uses to find the row's id.
				index=positon;
				showTimeDialog(list.get(positon).name);
			}
			
			@Override
			public void onResultDeleteClick(final int positon) {
				// The position is captured when delete is tapped and is only removed from list if
				// the server reports success.
				CommonUtil.commonConfirmDeleteDialog(DrugProgrammeEditActivity.this, new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						showWaittingDialog();
						MainPresenter.deleteDrugProPresenter(new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								return false;
							}

							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								if(params[0] instanceof NormalRes){
									NormalRes res=(NormalRes)params[0];
									Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
									if (res.status) {
										list.remove(positon);
										drugProgrammeEditAdapter.notifyDataSetChanged();
										// Tells other screens listening for "drug_list_receive"
										// that the programme list has changed.
										sendBroadcast(new Intent("drug_list_receive"));
									}
									
								}else{
									dispatchErrorNetWorkView();
								}
							}

							@Override
							public void onFailUI(Object... params) {
								
							}
						}, list.get(positon).id ,SessionManager.getInstance(mActivity).loadToken());
					}
				}, null);

			}
		});
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tryStartNetTack(this);
		
		if (mBroadcastReceiver == null) {
			// The null check keeps a single receiver per activity, and onDestroy unregisters it
			// and clears the field.
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Resets paging so the next load starts at page 1 on an empty list; loadData
					// adds the footer back when it finds none attached.
					listView.removeFooterView(footView);
					isMore=true;
					isRefersh=false;
					list.clear();
					drugProgrammeEditAdapter.notifyDataSetChanged();
					pageNum=1;
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("drug_edit_list_receive"));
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
		// Shows the loading view, then requests page one and initialises the shared wheel data on
		// DrugUtilData.
		loadData();
		drugUtilData = DrugUtilData.getInstance();
		drugUtilData.initDate();
		
	}
	public void loadData(){
		MainPresenter.getDrugProListPresenter(new BasePresenter.ILoadDataUIRunnadle() {
			
			@Override
			public boolean onPreRun() {
				return false;
			}
			
			@Override
			public void onPostRun(Object... params) {
				hideLoadAndRetryView();
				isRefersh=false;
				// A result that is not a DrugProRes changes nothing except hiding the loading view
				// and clearing isRefersh.
				if(params[0] instanceof DrugProRes){
					drugProRes=(DrugProRes)params[0];
					if (drugProRes.status) {
						
						isMore=true;
						isRefersh=false;
						// With null data nothing is appended, but pageNum still advances and
						// isMore stays true.
						if(drugProRes.data!=null)
						list.addAll(drugProRes.data);
						drugProgrammeEditAdapter.notifyDataSetChanged();
						pageNum++;
						if(listView.getFooterViewsCount()==0){
							listView.addFooterView(footView);
						}
						// A short page marks the end, for example seven rows on page 2 sets isMore
						// false and drops the footer.
						if(drugProRes.data!=null&&drugProRes.data.size()<10){
							isMore=false;
							listView.removeFooterView(footView);
						}
					}else {
						isMore=false;
						listView.removeFooterView(footView);
					}
				}
					
			}
			
			@Override
			public void onFailUI(Object... params) {
				
			}
		},pageNum+"",SessionManager.getInstance(mActivity).loadToken());
		
	}
	
	
	
	
	/**
	 * 当前编辑的列表项位置
	 */
	private int index;
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changing the time wheel resets the count wheel to its first entry and recolours both
		// wheels.
		if (wheel == time_wheel) {
			selectTime = newValue;
			seletNumber = 0;
			setYearColor(drugUtilData.mTimeDatas[newValue], timeAdapter);
			setMonthColor(drugUtilData.mNumberDatas[0], numberAdapter);
			number_wheel.setCurrentItem(0);
		} else if (wheel == number_wheel) {
			seletNumber = newValue;
			setMonthColor(drugUtilData.mNumberDatas[newValue], numberAdapter);
		}
	}
	/**
	 * 时间选择框布控制颜色变化
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setYearColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		// Walks the views held by the adapter and compares their text with the selected entry, so
		// only an item whose text matches is highlighted and every other one is greyed.
		ArrayList<View> arrayList = adapter.getYearListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}
	/**
	 * 次数的布控制颜色变化
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setMonthColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getMonthListView();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}
	/**
	 * 时间选择框
	 * 
	 */
	public void showTimeDialog(String name) {
		// Utils.isFastDoubleClick suppresses a rapid second tap, so two dialogs are not stacked.
		if (!Utils.isFastDoubleClick()) {
			timeDialog = new Dialog(this, R.style.CustomDialog);
			timeDialog.setContentView(R.layout.dialog_drug_confirm);
			date_title_tv = (TextView) timeDialog.findViewById(R.id.date_title_tv);
			date_ok_tv = (TextView) timeDialog.findViewById(R.id.date_ok_tv);
			time_wheel = (WheelView) timeDialog.findViewById(R.id.time_wheel);
			number_wheel = (WheelView) timeDialog.findViewById(R.id.number_wheel);
			date_title_tv.setText(name);
			timeDialog.setCanceledOnTouchOutside(true);
			date_ok_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the request, and the selections were already
					// held in fields by onChanged.
					disYearDialog();
					
					showWaittingDialog();
					MainPresenter.alertDrugProPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						
						@Override
						public boolean onPreRun() {
							return false;
						}
						
						@Override
						public void onPostRun(Object... params) {
							dissWaittingDialog();
							if(params[0] instanceof NormalRes){
								NormalRes res=(NormalRes)params[0];
								Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
								// On success the list is cleared and paging restarts from page 1,
								// so the edited row is shown with its server values.
								if (res.status) {
									list.clear();
									drugProgrammeEditAdapter.notifyDataSetChanged();
									pageNum=1;
									showLoadingView();
									loadData();
								}
							}else{
								dispatchErrorNetWorkView();
							}
						}
						
						@Override
						public void onFailUI(Object... params) {
							
						}
					},list.get(index).id , (selectTime+1)+"", (seletNumber+1)+"", SessionManager.getInstance(mActivity).loadToken());
					
				}
			});

			// Listeners are attached before setCurrentItem so the wheels route their changes
			// through onChanged.
			time_wheel.addChangingListener(this);
			number_wheel.addChangingListener(this);
			// onDestroy calls clearData on the shared DrugUtilData, so the arrays are rebuilt here
			// if they are missing when the dialog opens.
			if (drugUtilData == null || drugUtilData.mTimeDatas == null || drugUtilData.mNumberDatas == null) {
				drugUtilData = DrugUtilData.getInstance();
				drugUtilData.initDate();
			}
			timeAdapter = new ArrayWheelAdapter<String>(this, drugUtilData.mTimeDatas);
			time_wheel.setViewAdapter(timeAdapter);
			numberAdapter = new ArrayWheelAdapter<String>(this, drugUtilData.mNumberDatas);
			number_wheel.setViewAdapter(numberAdapter);
			time_wheel.setVisibleItems(5);
			number_wheel.setVisibleItems(5);
			time_wheel.setCurrentItem(0);
			number_wheel.setCurrentItem(0);
			// Explicit reset keeps the fields in step with both wheels showing their first entry,
			// whatever onChanged did before.
			selectTime = 0;
			seletNumber = 0;
			time_wheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Scrolling the time wheel can also reset the count wheel, so both are
					// recoloured once scrolling stops.
					String currentTextYear = drugUtilData.mTimeDatas[selectTime];
					String currentTextMonth = drugUtilData.mNumberDatas[seletNumber];
					setYearColor(currentTextYear, timeAdapter);
					setMonthColor(currentTextMonth, numberAdapter);
				}
			});
			number_wheel.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentTextMonth = drugUtilData.mNumberDatas[seletNumber];
					setMonthColor(currentTextMonth, numberAdapter);
				}
			});

			Window window = timeDialog.getWindow();
			// 设置显示动画
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			timeDialog.show();

		}
	}
	public void disYearDialog() {
		if (timeDialog != null && timeDialog.isShowing()) {
			timeDialog.dismiss();
			// Clearing the reference means each showTimeDialog call builds a fresh dialog with new
			// wheels and adapters.
			timeDialog = null;
		}
	}
	
	@Override
	protected String getContentTitle() {
		return getString(R.string.drug_view_title_value);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets paging and wheel state and clears the shared DrugUtilData so later screens start
		// from defaults.
		pageNum=1;
		isMore=true;
		isRefersh=false;
		drugUtilData.clearData();
		selectTime = 0;
		seletNumber = 0;
		
		if (mBroadcastReceiver != null) {
			// Pairs with the registerReceiver in onCreate; the field is nulled so the receiver is
			// not unregistered twice.
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
