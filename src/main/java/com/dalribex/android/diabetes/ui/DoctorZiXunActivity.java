/*
 * Screen for booking a consultation: the user picks a doctor and three distinct time slots, then
 * sends the order. The doctor choice is made on SelectDoctorZiXunActivity and read back from the
 * DataUtil singleton in onResume. Tapping a time view records its slot in index and opens the
 * inherited time dialog. setResultClick then writes timeStr into that slot. The button checks that
 * all three times and a doctor id are set before calling OrderPresenter. A successful response
 * opens OrderInfoActivity, and code 10029 sends the user to login.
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
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.SendOrderRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

public class DoctorZiXunActivity extends BaseZiXunRecordUnitActivity implements
		INetAsyncTask {

	private TextView doctor_tv;
	private TextView time_tv;
	private TextView time_one_tv;
	private TextView time_two_tv;
	private Button btn;
	private View view;
	private boolean isStop;
	private LinearLayout doctor_ll;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_doctor_zixun,
				null);
		// All five tappable views share the one listener ol, which tells them apart by view id.
		doctor_ll = (LinearLayout) view.findViewById(R.id.doctor_ll);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		time_one_tv = (TextView) view.findViewById(R.id.time_one_tv);
		time_two_tv = (TextView) view.findViewById(R.id.time_two_tv);
		btn = (Button) view.findViewById(R.id.btn);
		doctor_ll.setOnClickListener(ol);
		time_tv.setOnClickListener(ol);
		time_one_tv.setOnClickListener(ol);
		time_two_tv.setOnClickListener(ol);
		btn.setOnClickListener(ol);
		return view;

	}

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

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a doctor chosen on another screen appears on return. Only a
		// non-empty name replaces the text already shown.
		if (!Utils.isEmpty(DataUtil.getInstance().getZiXunDoctor())) {
			doctor_tv.setText(DataUtil.getInstance().getZiXunDoctor());
		}
	}

	/**
	 * Slot that the next time-dialog result fills: 1 for time_tv, 2 for time_one_tv, 3 for
	 * time_two_tv. The listener sets it before each showTimeDialog.
	 */
	private int index = 1;

	/**
	 * Each slot is compared only with the slots before it. Slot 2 is checked against slot 1, and
	 * slot 3 against slots 1 and 2, while slot 1 is written with no check. Example: if time_tv
	 * already shows "X" and "X" is picked for slot 2, a toast appears and time_one_tv is left as
	 * it was.
	 */
	@Override
	public void setResultClick() {
		if (index == 1) {
			time_tv.setText(timeStr);
		} else if (index == 2) {
			if (time_tv.getText().toString().trim().equals(timeStr)) {
				Toast.makeText(
						mActivity,
						getString(R.string.doctor_zixun_view_time_error_value),
						Toast.LENGTH_SHORT).show();
			} else {
				time_one_tv.setText(timeStr);
			}
		} else if (index == 3) {
			if (time_tv.getText().toString().trim().equals(timeStr)) {
				Toast.makeText(
						mActivity,
						getString(R.string.doctor_zixun_view_time_error_value),
						Toast.LENGTH_SHORT).show();
			} else if (time_one_tv.getText().toString().trim()
					.equals(timeStr)) {
				Toast.makeText(
						mActivity,
						getString(R.string.doctor_zixun_view_time_error_value),
						Toast.LENGTH_SHORT).show();
			} else {
				time_two_tv.setText(timeStr);
			}
		}

	}

	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.doctor_ll) {
				Intent intent = new Intent(DoctorZiXunActivity.this,
						SelectDoctorZiXunActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.time_tv) {
				index = 1;
				showTimeDialog();
			} else if (v.getId() == R.id.time_one_tv) {
				index = 2;
				showTimeDialog();
			} else if (v.getId() == R.id.time_two_tv) {
				index = 3;
				showTimeDialog();
			} else if (v.getId() == R.id.btn) {
				// Validation runs in order: first all three times must be non-empty, then a doctor
				// id must be stored, and each failure shows its own toast.
				if (Utils.isEmpty(time_tv.getText().toString().trim())
						|| Utils.isEmpty(time_one_tv.getText().toString()
								.trim())
						|| Utils.isEmpty(time_two_tv.getText().toString()
								.trim())) {
					Toast.makeText(
							mActivity,
							getString(R.string.doctor_zixun_view_time_one_error_value),
							Toast.LENGTH_SHORT).show();
				} else if (Utils
						.isEmpty(DataUtil.getInstance().getZiXunDoctorId())) {
					Toast.makeText(
							mActivity,
							getString(R.string.doctor_zixun_view_time_two_error_value),
							Toast.LENGTH_SHORT).show();
				} else {
					// The waiting dialog stays up until onPostRun dismisses it as its first step.
					showWaittingDialog();
					OrderPresenter.sendOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {
							return false;
						}

						@Override
						public void onPostRun(Object... params) {
							dissWaittingDialog();
							if (params[0] instanceof SendOrderRes) {
								SendOrderRes sendOrderRes = (SendOrderRes) params[0];
								// On success this screen finishes either way. The order screen
								// opens only when data is present, with the chosen doctor's name
								// copied into it.
								if (sendOrderRes.status) {
									finish();
									if (sendOrderRes.data != null) {
										sendOrderRes.data.doctorname = DataUtil
												.getInstance()
												.getZiXunDoctor();
										Intent intent = new Intent(
												DoctorZiXunActivity.this,
												OrderInfoActivity.class);
										intent.putExtra(
												"order_info_view_receive",
												sendOrderRes.data);
										startActivity(intent);
									}
								} else {
									// A failed order shows the server's message, and only code
									// "10029" goes on to open the login screen.
									Toast.makeText(mActivity, sendOrderRes.msg,
											Toast.LENGTH_SHORT).show();
									// 10029: 需要重新登录
									if (sendOrderRes.code.equals("10029")) {
										try {
											// Blocks the calling thread for 100 ms before the
											// login screen is started.
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(
												DoctorZiXunActivity.this,
												LoginActivity.class);

										startAddLoginActivity(
												DoctorZiXunActivity.this,
												intent);
									}
								}
							} else {
								// Any result that is not a SendOrderRes, including null, shows the
								// network error view.
								dispatchErrorNetWorkView();
							}

						}

						@Override
						public void onFailUI(Object... params) {

						}
					}, DataUtil.getInstance().getZiXunDoctorId(), time_tv
							.getText().toString().trim(), time_one_tv.getText()
							.toString().trim(), time_two_tv.getText()
							.toString().trim(), SessionManager.getInstance(
							mActivity).loadToken());

				}

			}
		}
	};

	@Override
	protected String getContentTitle() {
		return getString(R.string.doctor_zixun_view_title_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the date picked in the base dialog and its wheel data. It also empties the shared
		// doctor name and id, so the next visit starts with no doctor chosen.
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		if (ziXunMeasureTimeWheelData != null) {
			ziXunMeasureTimeWheelData.clearData();
		}
		DataUtil.getInstance().setZiXunDoctor("");
		DataUtil.getInstance().setZiXunDoctorId("");
	}

}
