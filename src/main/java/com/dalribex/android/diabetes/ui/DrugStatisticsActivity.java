/*
 * Shows drug-taking statistics for one of three statistics types ("1", "2", "3"), picked with a
 * three-button segmented control, in a list backed by a shared adapter. loadData asks
 * MainPresenter for the current drugType's statistics using the session token. On success it
 * appends the results to list and switches between the filled layout and the empty-state views.
 * loadData only appends, so every reload path clears list first. To add a record, the user taps
 * the header text, which fetches all drugs; the chosen drug is stored in reslut and a time dialog
 * is shown. setResultClick, a base-class override, then posts the record with reslut and timeStr
 * and reloads. A "drug_list_receive" broadcast also triggers a reload.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.AllDrugRes;
import com.dalribex.android.diabetes.http.model.DrugStatisticsNextData;
import com.dalribex.android.diabetes.http.model.DrugStatisticsRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DrugStatisticsAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class DrugStatisticsActivity extends BaseRecordUnitActivity implements
		INetAsyncTask {
	private View view;
	private Button left_btn;
	private Button center_btn;
	private Button right_btn;
	private Button btn;
	private TextView emptyTv;
	private ListView listView;
	/**
	 * drugType selects which statistics the presenter returns; the tab buttons set it to "1", "2"
	 * or "3", and it starts at "1" to match the left tab, which is styled as pressed.
	 */
	private String drugType = "1";
	private DrugStatisticsAdapter drugAdapter;
	private DrugStatisticsRes drugRes;
	/**
	 * The adapter holds this same list, so it is changed in place (clear, then addAll) and
	 * followed by notifyDataSetChanged instead of being replaced.
	 */
	private ArrayList<DrugStatisticsNextData> list = new ArrayList<DrugStatisticsNextData>();
	private Button btn_detail;
	private Button btn_alert;
	private LinearLayout ll;
	private BroadcastReceiver mBroadcastReceiver = null;
	private TextView errorTv;
	/**
	 * Holds the drug string chosen in the all-drug dialog; setResultClick sends it together with
	 * timeStr.
	 */
	private String reslut = "";
	private TextView right_tv;
	private View headView;
	private boolean isStop;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_drug, null);
		// The header is inflated on its own and handed to the title bar in onCreate through
		// setRightView, so its right_tv acts as the add action.
		headView = getLayoutInflater().inflate(
				R.layout.header_right_text_view, null);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		listView = (ListView) view.findViewById(R.id.listView);
		left_btn = (Button) view.findViewById(R.id.left_btn);
		center_btn = (Button) view.findViewById(R.id.center_btn);
		right_btn = (Button) view.findViewById(R.id.right_btn);
		btn_detail = (Button) view.findViewById(R.id.btn_detail);
		btn_alert = (Button) view.findViewById(R.id.btn_alert);
		btn = (Button) view.findViewById(R.id.btn);
		emptyTv = (TextView) view.findViewById(R.id.emptyTv);
		errorTv = (TextView) view.findViewById(R.id.errorTv);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		right_tv.setText(getString(R.string.add_value));
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wait dialog is dismissed in onPostRun whatever the response type, before the
				// response is checked.
				showWaittingDialog();
				MainPresenter.getAllDrugListPresenter(
						new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								return false;
							}

							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								// The picker opens only for an AllDrugRes whose status is true and
								// whose data is non-null; any other response just closes the wait
								// dialog with no message.
								if (params[0] instanceof AllDrugRes) {
									AllDrugRes res = (AllDrugRes) params[0];
									if (res.status && res.data != null) {
										CommonUtil.commonAllDrugDialog(
												DrugStatisticsActivity.this,
												res.data,
												new CommonUtil.ConfirmResultListener() {

													@Override
													public void onClick(
															String str, int id) {
														reslut = str;
														// An empty selection shows an error toast and does
														// not move on to choosing a time.
														if (!Utils.isEmpty(str)) {
															showTimeDialog();
														} else {
															Toast.makeText(
																	mActivity,
																	getString(R.string.dialog_drug_pro_error_value),
																	Toast.LENGTH_SHORT)
																	.show();
														}

													}
												}, false);

									}
								}
							}

							@Override
							public void onFailUI(Object... params) {

							}
						},
						SessionManager.getInstance(mActivity).loadToken());

			}
		});
		drugAdapter = new DrugStatisticsAdapter(mActivity, list);
		listView.setAdapter(drugAdapter);
		left_btn.setOnClickListener(ol);
		center_btn.setOnClickListener(ol);
		right_btn.setOnClickListener(ol);
		btn_detail.setOnClickListener(ol);
		btn_alert.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		return view;
	}

	/**
	 * One handler serves all six buttons. For the three tabs it reloads only when the type
	 * changes, but it restyles on every tap, so the tapped tab always ends up pressed and the
	 * other two normal.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.left_btn) {
				// Re-tapping the active tab skips the request. list.clear() must come before
				// loadData because loadData appends to the list.
				if (!drugType.equals("1")) {
					drugType = "1";
					showWaittingDialog();
					list.clear();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_pressed_bg);
				left_btn.setTextColor(getResources()
						.getColor(R.color.white));
				center_btn.setBackgroundResource(R.drawable.sugar_center_normal_bg);
				center_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));

			} else if (v.getId() == R.id.center_btn) {
				if (!drugType.equals("2")) {
					drugType = "2";
					showWaittingDialog();
					list.clear();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_normal_bg);
				left_btn.setTextColor(getResources()
						.getColor(R.color.blue));
				center_btn
						.setBackgroundResource(R.drawable.sugar_center_pressed_bg);
				center_btn.setTextColor(getResources().getColor(R.color.white));
				right_btn.setBackgroundResource(R.drawable.sugar_right_normal_bg);
				right_btn.setTextColor(getResources().getColor(R.color.blue));

			} else if (v.getId() == R.id.right_btn) {
				if (!drugType.equals("3")) {
					drugType = "3";
					showWaittingDialog();
					list.clear();
					loadData();
				}
				left_btn.setBackgroundResource(R.drawable.sugar_left_normal_bg);
				left_btn.setTextColor(getResources()
						.getColor(R.color.blue));
				center_btn
						.setBackgroundResource(R.drawable.sugar_center_normal_bg);
				center_btn.setTextColor(getResources().getColor(R.color.blue));
				right_btn.setBackgroundResource(R.drawable.sugar_right_pressed_bg);
				right_btn.setTextColor(getResources().getColor(R.color.white));
			} else if (v.getId() == R.id.btn_detail) {
				// This button and the two below open other screens with no extras.
				Intent intent = new Intent(DrugStatisticsActivity.this,
						DrugStatisticsDetailActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btn_alert) {
				Intent intent = new Intent(DrugStatisticsActivity.this,
						DrugProgrammeEditActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btn) {
				Intent intent = new Intent(DrugStatisticsActivity.this,
						DrugProgrammeActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as the INetAsyncTask, whose start() shows the loading view and
		// performs the first load.
		tryStartNetTack(this);
		this.setRightButtonEnabled(true);
		this.setRightView(headView);
		if (mBroadcastReceiver == null) {
			// Reload the statistics whenever the drug list changes elsewhere
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					list.clear();
					loadData();
				}

			};

			registerReceiver(mBroadcastReceiver, new IntentFilter(
					"drug_list_receive"));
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
		// First load: the loading view is shown here and hidden again by hideLoadAndRetryView in
		// loadData's onPostRun.
		showLoadingView();
		loadData();

	}

	public void loadData() {
		MainPresenter.getDrugStatisticsListPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
						hideLoadAndRetryView();
						dissWaittingDialog();
						// Only a DrugStatisticsRes is handled. A true status refreshes the views;
						// a false status acts only when the code is "10029".
						if (params[0] instanceof DrugStatisticsRes) {
							drugRes = (DrugStatisticsRes) params[0];
							if (drugRes.status) {
								clearLoginActivitys();
								if (drugRes.data != null) {
									// When data is null nothing is added, so the list keeps
									// whatever the caller left in it, normally empty after a
									// clear.
									list.addAll(drugRes.data.statistics);
								}
								drugAdapter.notifyDataSetChanged();
								// An empty list hides ll and the detail/alert buttons, shows btn
								// and emptyTv, and disables the title-bar right button; a
								// non-empty list reverses each of these.
								if (list.size() <= 0) {
									ll.setVisibility(View.GONE);
									btn.setVisibility(View.VISIBLE);
									emptyTv.setVisibility(View.VISIBLE);
									btn_alert.setVisibility(View.GONE);
									btn_detail.setVisibility(View.GONE);
									setRightButtonEnabled(false);
								} else {
									ll.setVisibility(View.VISIBLE);
									btn.setVisibility(View.GONE);
									btn_alert.setVisibility(View.VISIBLE);
									btn_detail.setVisibility(View.VISIBLE);
									emptyTv.setVisibility(View.GONE);
									setRightButtonEnabled(true);
								}
								// The takenotintime text is shown first, followed by a string
								// resource, and errorTv is hidden whenever data or that text is
								// empty.
								if (drugRes.data == null
										|| Utils.isEmpty(drugRes.data.takenotintime)) {
									errorTv.setVisibility(View.GONE);
								} else {
									errorTv.setVisibility(View.VISIBLE);
									errorTv.setText(drugRes.data.takenotintime
											+ getString(R.string.drug_view_error_value));
								}

							} else {
								if (drugRes.code.equals("10029")) {


									try {
										// Sleeps 100 ms on the thread running onPostRun before
										// starting the login screen through startAddLoginActivity.
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(
											DrugStatisticsActivity.this,
											LoginActivity.class);
									startAddLoginActivity(
											DrugStatisticsActivity.this, intent);

								}

							}
						}

					}

					@Override
					public void onFailUI(Object... params) {
					}
				}, drugType, SessionManager.getInstance(mActivity)
						.loadToken());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the base-class field showNumber to 3 again on every resume.
		this.showNumber = 3;
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.drug_view_record_title_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check and reset pair with the guard in onCreate, so the receiver is registered
		// and unregistered at most once per instance.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		// Resets the base-class date selection to 0 and empties the wheel data when it exists.
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if (measureTimeWheelData != null) {
			measureTimeWheelData.clearData();
		}
	}

	@Override
	public void setResultClick() {
		// Posts reslut and timeStr with the session token. The server's msg is toasted whether or
		// not status is true.
		showWaittingDialog();
		MainPresenter.addDrugRecordPresenter(
				new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
						dissWaittingDialog();
						if (params[0] instanceof NormalRes) {
							NormalRes res = (NormalRes) params[0];
							Toast.makeText(mActivity, res.msg,
									Toast.LENGTH_SHORT).show();
							if (res.status) {
								showWaittingDialog();
								// Clears the list before reloading, since loadData appends, then
								// opens the detail screen right away without waiting for the
								// reload to finish.
								list.clear();
								loadData();
								Intent intent = new Intent(
										DrugStatisticsActivity.this,
										DrugStatisticsDetailActivity.class);
								startActivity(intent);
								
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {

					}
				}, reslut, timeStr, SessionManager.getInstance(mActivity)
						.loadToken());
	}

}
