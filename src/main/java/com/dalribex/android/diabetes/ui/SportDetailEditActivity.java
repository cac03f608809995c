/*
 * Edits or deletes one saved sport record whose id, intensity label, duration label and record
 * time arrive as intent extras. onCreate shows the labels, then turns them into the codes "1" to
 * "3" that the server calls use. The picker dialogs, the time dialog and setResultClick keep the
 * same fields current. The alert and delete buttons send those fields and the stored session token
 * through MainPresenter. On success they broadcast "sport_detail_receive" and close the screen; on
 * code "10029" they open the login screen.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

/**
 * 修改运动记录、删除运动记录
 */
public class SportDetailEditActivity extends BaseRecordUnitActivity {

	private View view;
	private LinearLayout type_ll, number_ll, time_ll;
	private TextView type_tv, number_tv, time_tv;
	private Button btn_alert, btn_delete;
	/**
	 * strong and time hold the intensity and duration codes, or the raw label if it matched no
	 * string resource; recordTime holds the formatted record time; id names the record for both
	 * server calls.
	 */
	private String strong, time, recordTime, id;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sport_detail_edit,
				null);

		type_ll = (LinearLayout) view.findViewById(R.id.type_ll);
		number_ll = (LinearLayout) view.findViewById(R.id.number_ll);
		time_ll = (LinearLayout) view.findViewById(R.id.time_ll);

		type_tv = (TextView) view.findViewById(R.id.type_tv);
		number_tv = (TextView) view.findViewById(R.id.number_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);

		btn_alert = (Button) view.findViewById(R.id.btn_alert);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);

		type_ll.setOnClickListener(clickListener);
		number_ll.setOnClickListener(clickListener);
		time_ll.setOnClickListener(clickListener);
		btn_alert.setOnClickListener(clickListener);
		btn_delete.setOnClickListener(clickListener);

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("sport_detail_edit_id");
			strong = bundle.getString("sport_detail_edit_strong");
			// The extra keyed "sport_detail_edit_type" carries the duration label, not a type; it
			// goes into time and is shown in number_tv.
			time = bundle.getString("sport_detail_edit_type");
			recordTime = bundle.getString("sport_detail_edit_time");
			type_tv.setText(strong);
			number_tv.setText(time);
			time_tv.setText(Utils.getInstance().getTime(recordTime));
			// recordTime is overwritten with the formatted value, so an alert sent without picking
			// a new time sends exactly the text shown in time_tv.
			recordTime = Utils.getInstance().getTime(recordTime);
			/*
			 * 运动时长
			 */
			if (time.equals(getString(R.string.dialog_sport_time_one_value))) {
				time = "1";
			} else if (time.equals(getString(R.string.dialog_sport_time_two_value))) {
				time = "2";
			} else if (time.equals(getString(R.string.dialog_sport_time_three_value))) {
				time = "3";
			}
			/*
			 * 默认强度
			 */
			if (strong.equals(getString(R.string.sport_view_detail_edit_one_value))) {
				strong = "1";
			} else if (strong.equals(getString(R.string.sport_view_detail_edit_two_value))) {
				strong = "2";
			} else if (strong.equals(getString(R.string.sport_view_detail_edit_three_value))) {
				strong = "3";
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.type_ll) {/* 运动强度 */
				CommonUtil.commonSportDialog(
						SportDetailEditActivity.this,
						new CommonUtil.ConfirmResultListener() {
							@Override
							public void onClick(String result, int index) {
								// An empty result does not change strong; it opens the intensity
								// settings screen instead. Otherwise the result is stored as the
								// code, and "1" to "3" also refresh the label.
								if (!Utils.isEmpty(result)) {
									strong = result;
									if (result.equals("1")) {
										type_tv.setText(getString(R.string.sport_view_detail_edit_one_value));
									} else if (result.equals("2")) {
										type_tv.setText(getString(R.string.sport_view_detail_edit_two_value));
									} else if (result.equals("3")) {
										type_tv.setText(getString(R.string.sport_view_detail_edit_three_value));
									}
								} else {
									/* 运动强度设置 */
									Intent intent = new Intent(
											SportDetailEditActivity.this,
											SportStrongActivity.class);
									mActivity.startActivity(intent);
								}
							}
						}, null);
			} else if (v.getId() == R.id.number_ll) {/*运动时间 */
				CommonUtil.commonSportTimeDialog(
						SportDetailEditActivity.this,
						new CommonUtil.ConfirmResultListener() {
							@Override
							public void onClick(String result, int index) {
								// time takes the result even when it is not "1" to "3"; in that
								// case number_tv keeps its old label, so the view and the sent
								// code can differ.
								time = result;
								if (result.equals("1")) {
									number_tv.setText(getString(R.string.dialog_sport_time_one_value));
								} else if (result.equals("2")) {
									number_tv.setText(getString(R.string.dialog_sport_time_two_value));
								} else if (result.equals("3")) {
									number_tv.setText(getString(R.string.dialog_sport_time_three_value));
								}
							}
						}, null);
			} else if (v.getId() == R.id.time_ll) {/* 记录时间 */
				// The picked time comes back through setResultClick.
				showTimeDialog();
			} else if (v.getId() == R.id.btn_alert) {/* 修改 */
				showWaittingDialog();
				// Arguments go in the order id, intensity code, duration code, record time, token,
				// using whatever the fields hold at the moment of the tap.
				MainPresenter.alertSportProPresenter(
						new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								return false;
							}

							@Override
							public void onPostRun(Object... params) {
								dissWaittingDialog();
								// A first parameter that is not a NormalRes is treated as a
								// network error; a NormalRes with a false status only shows its
								// message unless the code is "10029".
								if (params[0] instanceof NormalRes) {
									NormalRes normalRes = (NormalRes) params[0];
									Toast.makeText(mActivity, normalRes.msg,
											Toast.LENGTH_SHORT).show();
									if (normalRes.status) {
										// The broadcast goes out before finish so listeners can
										// refresh the record list.
										sendBroadcast(new Intent(
												"sport_detail_receive"));
										SportDetailEditActivity.this.finish();
										clearLoginActivitys();
									} else {
										/**
										 * 如果code是10029说明登录状态过期需要重新登录
										 */
										if (normalRes.code.equals("10029")) {
											try {
												// Waits 100 ms before opening the login screen; the
												// request arguments are not kept, so the user must
												// repeat the edit after logging in.
												Thread.sleep(100);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											Intent intent = new Intent(
													SportDetailEditActivity.this,
													LoginActivity.class);
											startAddLoginActivity(
													SportDetailEditActivity.this,
													intent);
										}
									}
								} else {
									dispatchErrorNetWorkView();
								}
							}

							@Override
							public void onFailUI(Object... params) {

							}
						}, id, strong, time, recordTime,
						SessionManager.getInstance(mActivity)
								.loadToken());
			}else if (v.getId() == R.id.btn_delete) {/* 删除 */
				// Deletion runs only after the user confirms in this dialog.
				CommonUtil.commonConfirmDeleteDialog(SportDetailEditActivity.this,
						new CommonUtil.ConfirmListener() {
							@Override
							public void onClick(View v) {
								
								showWaittingDialog();
								// The delete call needs only the record id and the token; its
								// result handling mirrors the alert branch.
								MainPresenter.deleteSportProPresenter(new BasePresenter.ILoadDataUIRunnadle() {
									
									@Override
									public boolean onPreRun() {
										return false;
									}
									
									@Override
									public void onPostRun(Object... params) {
										dissWaittingDialog();
										if (params[0] instanceof NormalRes) {
											NormalRes normalRes = (NormalRes) params[0];
											Toast.makeText(mActivity, normalRes.msg,
													Toast.LENGTH_SHORT).show();
											if (normalRes.status) {
												sendBroadcast(new Intent(
														"sport_detail_receive"));
												SportDetailEditActivity.this.finish();
												clearLoginActivitys();
											} else {
												/**
												 * 如果code是10029说明登录状态过期需要重新登录
												 */
												if (normalRes.code.equals("10029")) {
													try {
														Thread.sleep(100);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													Intent intent = new Intent(
															SportDetailEditActivity.this,
															LoginActivity.class);
													startAddLoginActivity(
															SportDetailEditActivity.this,
															intent);
												}
											}
										} else {
											dispatchErrorNetWorkView();
										}
									}
									
									@Override
									public void onFailUI(Object... params) {
										
									}
								},id,SessionManager.getInstance(mActivity)
								.loadToken());
							}
						}, null);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 1;
	};

	@Override
	public void setResultClick() {
		time_tv.setText(timeStr);
		recordTime = timeStr;
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.sport_view_detail_edit_title_value);
	}
}
