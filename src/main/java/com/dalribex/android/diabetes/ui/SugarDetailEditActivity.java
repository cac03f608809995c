/*
 * Edits or deletes one blood-sugar record whose id, type name, type id, value and time arrive as
 * intent extras from SugarDetailActivity. Tapping a row changes typeStr through the type dialog,
 * resultStr through the number keyboard or timeStr through the inherited time dialog, and the
 * shown text follows. The update button sends id, typeStr, resultStr and timeStr, the delete
 * button sends id after a confirm dialog; on success each broadcasts "sugar_detail_receive" so the
 * list screen reloads, then finishes.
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

/**
 * * 血糖的编辑
 */
public class SugarDetailEditActivity extends BaseRecordUnitActivity {
	private View view;
	private LinearLayout type_ll, number_ll, time_ll;
	private TextView type_tv, number_tv, time_tv;
	private Button btn_alert, btn_delete;

	/**
	 * Type name as received; picking a new type updates type_tv and typeStr but not this field.
	 */
	private String type;
	private String typeStr;
	private String number;
	private String time;
	private String id;

	/**
	 * Value sent on update; starts as the received value and is replaced by each keyboard confirm.
	 */
	private String resultStr;

	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	/**
	 * Keyboard labels, filled once in onCreate and shared with dialogKeyBoardNumberAdapter.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_sugar_detail_edit, null);
		type_ll = (LinearLayout) view.findViewById(R.id.type_ll);
		number_ll = (LinearLayout) view.findViewById(R.id.number_ll);
		time_ll = (LinearLayout) view.findViewById(R.id.time_ll);

		type_tv = (TextView) view.findViewById(R.id.type_tv);
		number_tv = (TextView) view.findViewById(R.id.number_tv);
		time_tv = (TextView) view.findViewById(R.id.time_tv);

		btn_alert = (Button) view.findViewById(R.id.btn_alert);
		btn_delete = (Button) view.findViewById(R.id.btn_delete);


		// All five views share clickListener, which branches on the clicked view's id.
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

		Bundle bundle = getIntent().getExtras();
		// Without extras the rows keep their layout text and id, typeStr and resultStr stay null.
		if (bundle != null) {
			type = bundle.getString("sugar_detail_edit_type");
			// typeStr is the type id sent on update. It starts as the record's type and
			// setTypeDialog replaces it.
			typeStr = bundle.getString("sugar_detail_edit_type_id");
			number = bundle.getString("sugar_detail_edit_number");
			time = bundle.getString("sugar_detail_edit_time");
			// id holds the record id extra and is the identifier passed to both update and
			// delete.
			id = bundle.getString("sugar_detail_edit_id");
			type_tv.setText(type);
			number_tv.setText(number + getString(R.string.dialog_key_board_number_unit_value));
			time_tv.setText(Utils.getInstance().getTime(time));
			// timeStr holds the same formatted text shown in time_tv, so an update without a new
			// time sends the record's own time in that format.
			timeStr = Utils.getInstance().getTime(time);
			// Starting from the received value lets an update that never opens the keyboard keep
			// the value unchanged.
			resultStr = number;
		}
		// Same 12 labels as the list screen: "1" to "9", ".", "0" and the confirm label.
		for (int i = 0; i < 12; i++) {
			if (i <= 8) {
				list.add(i + 1 + "");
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

	@Override
	protected void onResume() {
		super.onResume();
		showNumber = 3;
	}

	android.view.View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.type_ll) {// 类型
				setTypeDialog();
			} else if (view.getId() == R.id.number_ll) {// 数字键盘
				CommonUtil.commonNumberKeyBoardDialog(SugarDetailEditActivity.this, list, dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {
					@Override
					public void onClick(String value, int clickType) {
						resultStr = value;
						number_tv.setText(resultStr + getString(R.string.dialog_key_board_number_unit_value));
					}
				});
			} else if (view.getId() == R.id.time_ll) {// 血糖时间
				showTimeDialog();
			} else if (view.getId() == R.id.btn_alert) {// 血糖 修改
				showWaittingDialog();
				// Update request: the record id plus the current typeStr, resultStr and timeStr,
				// with the session token.
				MainPresenter.alertSugarPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... objects) {
						dissWaittingDialog();
						if (objects[0] instanceof NormalRes) {
							NormalRes normalRes = (NormalRes) objects[0];
							// The server message is shown for every NormalRes, whether or not the
							// update succeeded.
							Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
							if (normalRes.status) {
								// "sugar_detail_receive" makes SugarDetailActivity clear and
								// reload from page one; "sugar_receive" is sent as well, as that
								// screen does after adding a record.
								sendBroadcast(new Intent("sugar_detail_receive"));
								sendBroadcast(new Intent("sugar_receive"));
								finish();
								clearLoginActivitys();
							} else if (normalRes.code.equals("10029")) {//Token错误，需要重新登录
								try {
									// The 100 ms sleep blocks the calling thread before the login
									// screen opens.
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Intent intent = new Intent(SugarDetailEditActivity.this, LoginActivity.class);
								startAddLoginActivity(SugarDetailEditActivity.this, intent);
							}
						}
					}

					@Override
					public void onFailUI(Object... objects) {

					}
				}, id, typeStr, resultStr, timeStr, SessionManager.getInstance(mActivity).loadToken());
			} else if (view.getId() == R.id.btn_delete) {// 血糖 删除
				// The delete request is made only from the confirm listener, so dismissing the
				// dialog leaves the record untouched.
				CommonUtil.commonConfirmDeleteDialog(SugarDetailEditActivity.this, new CommonUtil.ConfirmListener() {
					@Override
					public void onClick(View view) {
						showWaittingDialog();
						MainPresenter.deleteSugarPresenter(new BasePresenter.ILoadDataUIRunnadle() {
							@Override
							public boolean onPreRun() {
								return false;
							}

							@Override
							public void onPostRun(Object... objects) {
								dissWaittingDialog();
								if (objects[0] instanceof NormalRes) {
									NormalRes normalRes = (NormalRes) objects[0];
									Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
									if (normalRes.status) {
										// Unlike an update, a delete broadcasts only
										// "sugar_detail_receive".
										sendBroadcast(new Intent("sugar_detail_receive"));
										finish();
										clearLoginActivitys();
									} else if (normalRes.code.equals("10029")) {//Token错误，需要重新登录
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(SugarDetailEditActivity.this, LoginActivity.class);
										startAddLoginActivity(SugarDetailEditActivity.this, intent);
									}
								}
							}

							@Override
							public void onFailUI(Object... objects) {

							}
						}, id, SessionManager.getInstance(mActivity).loadToken());
					}
				}, null);
			}
		}
	};

	/**
	 * Each of the three buttons picks the type at index 0, 1 or 2 of the shared list and shows its
	 * name; if the list is too short, typeStr and the shown name stay as they were.
	 */
	public void setTypeDialog() {
		CommonUtil.commonSugarDialog(SugarDetailEditActivity.this, new CommonUtil.ConfirmSugarTypeOneListener() {
			@Override
			public void onClick(View view) {
				if (MainActivity.sugarTypeList.size() > 0) {
					typeStr =MainActivity.sugarTypeList.get(0).typeId;
					type_tv.setText(MainActivity.sugarTypeList.get(0).name);
				}
			}
		},new CommonUtil.ConfirmSugarTypeTwoListener(){
			@Override
			public void onClick(View view) {
				if (MainActivity.sugarTypeList.size() > 1) {
					typeStr =MainActivity.sugarTypeList.get(1).typeId;
					type_tv.setText(MainActivity.sugarTypeList.get(1).name);
				}
			}
		},new CommonUtil.ConfirmSugarTypeThreeListener(){
			@Override
			public void onClick(View view) {
				if (MainActivity.sugarTypeList.size() > 2) {
					typeStr =MainActivity.sugarTypeList.get(2).typeId;
					type_tv.setText(MainActivity.sugarTypeList.get(2).name);
				}
			}
		});
	}

	@Override
	public void setResultClick() {
		// Shows the time chosen in the inherited time dialog; timeStr itself is what the update
		// sends.
		time_tv.setText(timeStr);
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.sugar_view_detail_edit_title_value);
	}
}
