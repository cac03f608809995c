/*
 * Shows one stored weight record and lets the user change its value and time, save it, or delete
 * it. The value and time arrive as intent extras in onCreate and are drawn into views built by
 * newContentView. Value edits come from a numeric keypad dialog into resultStr, and time edits go
 * through the base class's dialog into timeStr. Saving sends id, resultStr, timeStr and the
 * session token through MainPresenter, and deleting sends id and token only after a confirm
 * dialog. On success it broadcasts so other screens refresh, then finishes.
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
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

public class WeightDetailEditActivity extends BaseRecordUnitActivity {

	private View view;
	private LinearLayout number_ll;
	private LinearLayout time_ll;
	private TextView number_tv;
	private TextView time_tv;

	private Button btn_alert;
	private Button btn_delete;
	private DialogKeyBoardNumberAdapter adapter;

	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Raw value from the extras, without the unit suffix that number_tv adds.
	 */
	private String value;
	private String id;

	private String recordtime;
	/**
	 * Value sent on save; it starts equal to value, so saving without opening the keypad resends
	 * the original weight.
	 */
	private String resultStr;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_weight_detail_edit, null);
		number_ll = (LinearLayout) view.findViewById(R.id.number_ll);
		time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
		number_tv = (TextView) view.findViewById(R.id.number_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		btn_alert = (Button) view.findViewById(R.id.btn_alert);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);

		number_ll.setOnClickListener(onClickListener);
		time_ll.setOnClickListener(onClickListener);
		btn_alert.setOnClickListener(onClickListener);
		btn_delete.setOnClickListener(onClickListener);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// number_tv and time_tv are assigned only in newContentView, so the view setup below
		// depends on it having run inside super.onCreate.
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			id = b.getString("weight_detail_edit_id");
			value = b.getString("weight_detail_edit_value");
			recordtime = b.getString("weight_detail_edit_time");
			// timeStr is a base-class field and is what the save request sends, so it is seeded
			// with the same formatted time that time_tv shows.
			timeStr = Utils.getInstance().getTime(recordtime);
			resultStr = value;
			number_tv.setText(value + getString(R.string.weight_view_unit_value));
			time_tv.setText(Utils.getInstance().getTime(recordtime));
		}
		// Keypad keys: 1-9, ".", "0", confirm
		for (int i = 0; i < 12; i++) {
			if (i <= 8) {
				// Index 0 gives "1" and index 8 gives "9".
				list.add((i + 1) + "");
			} else if (i == 9) {
				list.add(".");
			} else if (i == 10) {
				list.add("0");
			} else if (i == 11) {
				list.add(getString(R.string.ok_value));
			}
		}
		// The adapter and list are built once here and reused by every keypad dialog that
		// number_ll opens.
		adapter = new DialogKeyBoardNumberAdapter(WeightDetailEditActivity.this, list);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.number_ll) {
				CommonUtil.commonWeightKeyBoardDialog(WeightDetailEditActivity.this, list, adapter,
						new CommonUtil.ConfirmResultListener() {

							@Override
							public void onClick(String tvTxt, int index) {
								// The keypad's text replaces resultStr as entered; the unit string
								// is only appended for display.
								resultStr = tvTxt;
								number_tv.setText(resultStr + getString(R.string.weight_view_unit_value));
							}
						});
			} else if (v.getId() == R.id.time_ll) {
				showTimeDialog();
			} else if (v.getId() == R.id.btn_alert) {
				showWaittingDialog();
				MainPresenter.alertWeightPresenter(new BasePresenter.ILoadDataUIRunnadle() {

					@Override
					public void onPostRun(Object... objs) {
						dissWaittingDialog();
						// Results that are not a NormalRes are dropped after the waiting dialog
						// closes.
						if (objs[0] instanceof NormalRes) {
							NormalRes res = (NormalRes) objs[0];
							Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
							if (res.status) {
								// Saving sends both broadcasts, while delete below sends only
								// weight_detail_receive.
								sendBroadcast(new Intent("weight_detail_receive"));
								sendBroadcast(new Intent("weight_list_receive"));
								finish();
								clearLoginActivitys();
							} else if (res.code.equals("10029")) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(WeightDetailEditActivity.this, LoginActivity.class);
								startAddLoginActivity(WeightDetailEditActivity.this, intent);
							}
						}
					}

					@Override
					public void onFailUI(Object... objs) {

					}

					@Override
					public boolean onPreRun() {
						return false;
					}
				}, id, resultStr, timeStr, SessionManager.getInstance(mActivity).loadToken());
			} else if (v.getId() == R.id.btn_delete) {
				// Nothing is sent until the user confirms in this dialog.
				CommonUtil.commonConfirmDeleteDialog(WeightDetailEditActivity.this, new CommonUtil.ConfirmListener() {

					@Override
					public void onClick(View v) {
						showWaittingDialog();
						MainPresenter.deleteWeightPresenter(new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public void onPostRun(Object... objs) {
								dissWaittingDialog();
								if (objs[0] instanceof NormalRes) {
									NormalRes res = (NormalRes) objs[0];
									Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
									if (res.status) {
										sendBroadcast(new Intent("weight_detail_receive"));
										finish();
										clearLoginActivitys();
									} else if (res.code.equals("10029")) {
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(WeightDetailEditActivity.this, LoginActivity.class);
										startAddLoginActivity(WeightDetailEditActivity.this, intent);
									}
								}
							}

							@Override
							public void onFailUI(Object... objs) {

							}

							@Override
							public boolean onPreRun() {
								return false;
							}
						}, id, SessionManager.getInstance(mActivity).loadToken());
					}
				}, null);
			}
		}
	};

	@Override
	public void setResultClick() {
		// Copies the base class's timeStr into the label, so the displayed time matches what save
		// will send.
		time_tv.setText(timeStr);
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.weight_view_edit_title_value);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the base class's showNumber back to 1 each time the screen resumes.
		showNumber = 1;
	}

}
