/*
 * Shows a two-pane drug programme screen and lets the user add a schedule for an entry chosen from
 * the right-hand list. The list request fills the shared left list `list` with categories and
 * preloads the right list `subList` with the first category's entries. Tapping a right entry opens
 * a bottom dialog with two wheels whose options come from `drugUtilData`; `onChanged` and the
 * scroll listeners keep the selected indices and highlight colours in step. Confirming sends the
 * entry id and both 1-based selections, then broadcasts two refresh actions.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.DrugData;
import com.dalribex.android.diabetes.http.model.DrugNextData;
import com.dalribex.android.diabetes.http.model.DrugRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DrugProgrammeLeftAdapter;
import com.dalribex.android.diabetes.ui.adapter.DrugProgrammeRightAdapter;
import com.dalribex.android.diabetes.utils.DrugUtilData;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class DrugProgrammeActivity extends BaseActivity implements
		INetAsyncTask, OnWheelChangedListener {
	private boolean isStop;
	private ArrayWheelAdapter<String> timeAdapter;
	private ArrayWheelAdapter<String> numberAdapter;
	private WheelView time_wheel;
	private WheelView number_wheel;
	private int selectTime;
	private int seletNumber;
	private TextView date_title_tv;
	private TextView date_ok_tv;
	private Dialog timeDialog;
	private ListView listView_left;
	private ListView listView_right;
	private Button btn_right_add;
	private View view;
	/**
	 * Backs the left ListView; the left adapter receives this same instance, so changes here show
	 * after notifyDataSetChanged.
	 */
	private ArrayList<DrugData> list = new ArrayList<DrugData>();
	/**
	 * Backs the right ListView and is shared with the left adapter, which also holds the right
	 * adapter and the add button.
	 */
	private ArrayList<DrugNextData> subList = new ArrayList<DrugNextData>();
	private DrugProgrammeLeftAdapter drugProgrammeLeftAdapter;
	private DrugProgrammeRightAdapter drugProgrammeRightAdapter;
	private DrugRes drugRes;

	/**
	 * Builds the right adapter first because the left adapter's constructor takes it.
	 */
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_drug_programme,
				null);
		listView_left = (ListView) view.findViewById(R.id.listView_left);
		listView_right = (ListView) view.findViewById(R.id.listView_right);
		btn_right_add = (Button) view.findViewById(R.id.btn_right_add);
		drugProgrammeRightAdapter = new DrugProgrammeRightAdapter(mActivity,
				subList);
		listView_right.setAdapter(drugProgrammeRightAdapter);
		drugProgrammeLeftAdapter = new DrugProgrammeLeftAdapter(mActivity,
				list, drugProgrammeRightAdapter, subList, btn_right_add);
		listView_left.setAdapter(drugProgrammeLeftAdapter);
		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads the tapped position from `subList`, so it must match what the right
				// adapter is showing.
				showTimeDialog(subList.get(position).name,
						subList.get(position).id);
			}
		});

		return view;
	}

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
		drugUtilData = DrugUtilData.getInstance();
		drugUtilData.initDate();
	}

	/**
	 * Sends the session token with the request; a successful reply appends to `list` and `subList`
	 * without clearing them first.
	 */
	public void loadData() {
		MainPresenter.getDrugProgrammeListPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
						hideLoadAndRetryView();
						if (params[0] instanceof DrugRes) {
							drugRes = (DrugRes) params[0];
							if (drugRes.status) {

								clearLoginActivitys();
								if (drugRes.data != null) {
									list.addAll(drugRes.data);
									drugProgrammeLeftAdapter
											.notifyDataSetChanged();

									// Checks both for an empty list and for a null first
									// `subList`, so the right pane stays empty rather than failing
									// on either case.
									if (!drugRes.data.isEmpty()
											&& null != drugRes.data.get(0).subList) {
										subList.addAll(drugRes.data.get(0).subList);
										drugProgrammeRightAdapter
												.notifyDataSetChanged();
									}

								}

							} else {// 用户信息过期
								// Only this code opens the login screen; any other failed status
								// leaves the screen showing nothing new.
								if (drugRes.code.equals("10029")) {
									try {
										// Blocks the calling thread for 100 ms before starting the
										// login activity.
										Thread.sleep(100);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									Intent intent = new Intent(
											DrugProgrammeActivity.this,
											LoginActivity.class);
									startAddLoginActivity(
											DrugProgrammeActivity.this, intent);
								}
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {}
				}, SessionManager.getInstance(mActivity).loadToken());
	}

	/**
	 * Stores 0-based wheel positions; a change on the time wheel resets the number selection to
	 * its first row and scrolls that wheel back to it.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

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
	 * Colours every view the adapter reports, matching by text, so two rows with equal text would
	 * both get the highlight colour.
	 */
	public void setYearColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getYearListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}

	/**
	 * Works like `setYearColor` but walks the adapter's month view list.
	 */
	public void setMonthColor(String curriteItemText,
			ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getMonthListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}

	/**
	 * Builds a new dialog on each call and rebinds the wheel and text fields, so `onChanged`
	 * compares against the wheels of the latest dialog.
	 */
	public void showTimeDialog(String name, final String id) {
		// Returns early on a rapid repeat tap so two dialogs are not stacked.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		timeDialog = new Dialog(DrugProgrammeActivity.this, R.style.CustomDialog);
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
				showWaittingDialog();
				disYearDialog();
				// Sends 1-based values: picking the third time row and the first number row sends
				// "3" and "1".
				MainPresenter.addDrugProPresenter(
						new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								return false;
							}

							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								// Only a `NormalRes` reply shows its message as a toast and sends
								// the two refresh broadcasts; other replies are ignored.
								if (params[0] instanceof NormalRes) {

									NormalRes normalRes = (NormalRes) params[0];
									Toast.makeText(mActivity, normalRes.msg,
											Toast.LENGTH_SHORT).show();

									sendBroadcast(new Intent(
											"drug_list_receive"));
									sendBroadcast(new Intent(
											"drug_edit_list_receive"));
								}
							}

							@Override
							public void onFailUI(Object... params) {}
						}, id, (selectTime + 1) + "", (seletNumber + 1) + "",
						SessionManager.getInstance(mActivity).loadToken());

			}
		});

		// Registers this activity so `onChanged` updates `selectTime` and `seletNumber` as the
		// wheels move.
		time_wheel.addChangingListener(this);
		number_wheel.addChangingListener(this);
		// Re-creates and initialises the option data if it was never set or its arrays are null,
		// since both wheel adapters index into them.
		if (null == drugUtilData || null == drugUtilData.mTimeDatas
				|| null == drugUtilData.mNumberDatas) {
			drugUtilData = DrugUtilData.getInstance();
			drugUtilData.initDate();
		}
		timeAdapter = new ArrayWheelAdapter<String>(this,
				drugUtilData.mTimeDatas);
		time_wheel.setViewAdapter(timeAdapter);
		numberAdapter = new ArrayWheelAdapter<String>(this,
				drugUtilData.mNumberDatas);
		number_wheel.setViewAdapter(numberAdapter);
		time_wheel.setVisibleItems(5);
		number_wheel.setVisibleItems(5);
		// Resets both wheels and both stored indices, so each dialog starts at the first row of
		// each wheel.
		time_wheel.setCurrentItem(0);
		number_wheel.setCurrentItem(0);
		selectTime = 0;
		seletNumber = 0;
		time_wheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}

			// Re-applies both highlights from the stored indices once scrolling stops; the number
			// wheel is included because a time change resets its selection.
			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentTextYear = drugUtilData.mTimeDatas[selectTime];
				String currentTextMonth = drugUtilData.mNumberDatas[seletNumber];
				setYearColor(currentTextYear, timeAdapter);
				setMonthColor(currentTextMonth, numberAdapter);

			}

		});

		number_wheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentTextMonth = drugUtilData.mNumberDatas[seletNumber];
				setMonthColor(currentTextMonth, numberAdapter);

			}

		});

		// Sizes the window to full width and content height and docks it at the bottom before
		// showing it.
		Window window = timeDialog.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		timeDialog.show();
	}

	/**
	 * Closes and clears the dialog only while it is showing; it is called before the add request
	 * so the dialog closes at once.
	 */
	public void disYearDialog() {
		if (null != timeDialog && timeDialog.isShowing()) {
			timeDialog.dismiss();
			timeDialog = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String getContentTitle() {
		return getString(R.string.drug_view_title_value);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared option data and resets the indices, so the next dialog falls back to
		// reinitialising `drugUtilData`.
		drugUtilData.clearData();
		selectTime = 0;
		seletNumber = 0;

	}
}
