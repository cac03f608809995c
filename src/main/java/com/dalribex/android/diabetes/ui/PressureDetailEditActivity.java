/*
 * Edits or deletes one blood-pressure record whose id, systolic, diastolic and time values arrive
 * as intent extras from the list screen. onCreate shows these values and sets timeStr from the
 * formatted time; the single listener ol then dispatches taps by view id. The two keypad rows
 * update highStr or lowStr and their labels, and the time row opens the inherited time dialog. The
 * alter button posts idStr, highStr, lowStr and timeStr, while the delete button first asks for
 * confirmation. Either success broadcasts "pressure_detail_receive" so the list reloads, then
 * closes this screen.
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

public class PressureDetailEditActivity extends BaseRecordUnitActivity {

    /**
     * Raw time string from the extras. It is only passed through Utils.getTime for display and to
     * fill timeStr.
     */
    private String time;//时间

    /**
     * Identifies the record in both the alter and the delete request.
     */
    private String idStr;//血压记录id

    private LinearLayout type_ll;//类型(收缩压)选择

    private LinearLayout number_ll;//数值(舒张压)选择

    private LinearLayout time_ll;//测量时间选择

    private TextView type_tv;//类型(收缩压)数值显示

    private TextView number_tv;//数值(舒张压)数值显示

    private TextView time_tv;//时间的显示

    private Button btn_alert;//修改按钮

    private Button btn_delete;//删除按钮

    private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;//数字键盘适配器

    /**
     * Start empty, are replaced from the extras, then by keypad input. Both are sent by the alter
     * request.
     */
    private String highStr = "";//收缩压值

    private String lowStr = "";//舒张压值

    private View view;

    /**
     * Shared with dialogKeyBoardNumberAdapter. Each keypad branch rewrites it in place before
     * opening its dialog.
     */
    private ArrayList<String> list = new ArrayList<String>();//存放数字键盘要显示的数据

    /**
     * 画面布局
     */
    @Override
    protected View newContentView(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_pressure_detail_edit, null);

        type_ll = (LinearLayout) view.findViewById(R.id.type_ll);
        number_ll = (LinearLayout) view.findViewById(R.id.number_ll);
        time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
        type_tv = (TextView) view.findViewById(R.id.type_tv);
        number_tv = (TextView) view.findViewById(R.id.number_tv);
        time_tv = (TextView) view.findViewById(R.id.time_tv);
        btn_alert = (Button) view.findViewById(R.id.btn_alert);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);

        // ol is an instance field initializer, so it is already set when this method runs.
        type_ll.setOnClickListener(ol);
        number_ll.setOnClickListener(ol);
        time_ll.setOnClickListener(ol);
        btn_alert.setOnClickListener(ol);
        btn_delete.setOnClickListener(ol);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, the fields keep their defaults and the labels keep their layout text.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {//从传递过来的intent获得相应的值

            idStr = bundle.getString("pressure_detail_edit_id");

            highStr = bundle.getString("pressure_detail_edit_high");

            lowStr = bundle.getString("pressure_detail_edit_low");

            time = bundle.getString("pressure_detail_edit_time");

            type_tv.setText(highStr + getString(R.string.dialog_key_pressure_unit_value));

            number_tv.setText(lowStr + getString(R.string.dialog_key_pressure_unit_value));

            time_tv.setText(Utils.getInstance().getTime(time));

            // timeStr starts as the formatted original time, so saving without opening the time
            // dialog resends that time.
            timeStr = Utils.getInstance().getTime(time);
        }

        // The adapter is created after super.onCreate and is shared by both keypad dialogs.
        dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this, list);//数字键盘适配器
    }

    @Override
    protected void onResume() {
        super.onResume();

        showNumber = 3;//数字键盘要显示三个
    }


    @Override
    public void setResultClick() {//用于时间对话框确定回调

        // This only shows the newly chosen time. The server learns of it only when btn_alert is
        // pressed.
        time_tv.setText(timeStr);// 格式化后的
    }

    @Override
    protected String getContentTitle() {
        return getString(R.string.pressure_view_detail_edit_title_value);//血压修改(编辑)界面
    }

    View.OnClickListener ol = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.type_ll) {// 收缩压

                // Keys 0 to 8 hold "1" to "9", 9 holds cancel, 10 holds "0" and 11 holds OK.
                list.clear();

                for (int i = 0; i < 12; i++) {

                    if (i <= 8) {

                        list.add((i + 1) + "");
                    } else if (i == 9) {

                        list.add(getString(R.string.cancle_value));
                    } else if (i == 10) {

                        list.add("0");
                    } else if (i == 11) {

                        list.add(getString(R.string.ok_value));
                    }
                }

                dialogKeyBoardNumberAdapter.notifyDataSetChanged();

                CommonUtil.commonHighPressureKeyBoardDialog(PressureDetailEditActivity.this, list, dialogKeyBoardNumberAdapter,
                        new CommonUtil.ConfirmResultListener() {

                            @Override
                            public void onClick(String number, int position) {

                                // An empty number leaves the previous systolic value and its label
                                // unchanged.
                                if (!Utils.isEmpty(number)) {

                                    highStr = number;

                                    type_tv.setText(highStr + getString(R.string.dialog_key_pressure_unit_value));
                                }
                            }
                        });

            } else if (v.getId() == R.id.number_ll) {// 舒张压

                list.clear();

                for (int i = 0; i < 12; i++) {

                    if (i <= 8) {

                        list.add((i + 1) + "");
                    } else if (i == 9) {

                        // Here index 9 holds the back label. An empty result simply leaves lowStr
                        // as it was and does not reopen the systolic keypad.
                        list.add(getString(R.string.pre_value));
                    } else if (i == 10) {

                        list.add("0");
                    } else if (i == 11) {

                        list.add(getString(R.string.ok_value));
                    }
                }

                dialogKeyBoardNumberAdapter.notifyDataSetChanged();

                // The current highStr, either from the extras or from the last systolic entry, is
                // handed to the diastolic dialog.
                CommonUtil.commonlowPressureKeyBoardDialog(PressureDetailEditActivity.this, list, highStr, dialogKeyBoardNumberAdapter,
                        new CommonUtil.ConfirmResultListener() {

                            @Override
                            public void onClick(String number, int position) {

                                if (!Utils.isEmpty(number)) {

                                    lowStr = number;

                                    number_tv.setText(lowStr + getString(R.string.dialog_key_pressure_unit_value));
                                }
                            }
                        });

            } else if (v.getId() == R.id.time_ll) {//时间

                showTimeDialog();
            } else if (v.getId() == R.id.btn_alert) {//修改按钮

                showWaittingDialog();

                // Sends the values the fields hold at tap time, including any that were never
                // edited.
                MainPresenter.alertPressurePresenter(new BasePresenter.ILoadDataUIRunnadle() {

                    @Override
                    public boolean onPreRun() {
                        return false;
                    }

                    @Override
                    public void onPostRun(Object... params) {

                        dissWaittingDialog();

                        if (params[0] instanceof NormalRes) {

                            NormalRes normalRes = (NormalRes) params[0];

                            // The server message is shown for both success and failure.
                            Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();

                            if (normalRes.status) {

                                // The first broadcast makes the list screen reload from page 1.
                                // The second notifies receivers of "pressure_receive".
                                sendBroadcast(new Intent("pressure_detail_receive"));

                                sendBroadcast(new Intent("pressure_receive"));

                                finish();

                                clearLoginActivitys();
                            } else {

                                // Code "10029" opens LoginActivity. Other failure codes only show
                                // the message toast.
                                if (normalRes.code.equals("10029")) {//如果错误码为10029

                                    try {

                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {

                                        e.printStackTrace();
                                    }

                                    Intent intent = new Intent(PressureDetailEditActivity.this, LoginActivity.class);

                                    startAddLoginActivity(PressureDetailEditActivity.this, intent);// 启动跳转的活动 无参数 //
                                }
                            }
                        } else {

                            dispatchErrorNetWorkView();
                        }
                    }

                    @Override
                    public void onFailUI(Object... params) {
                    }
                }, idStr, highStr, lowStr, timeStr, SessionManager.getInstance(mActivity).loadToken());

            } else if (v.getId() == R.id.btn_delete) {//删除按钮

                // The delete request runs only from the confirm callback of this dialog.
                CommonUtil.commonConfirmDeleteDialog(PressureDetailEditActivity.this, new CommonUtil.ConfirmListener() {

                    @Override
                    public void onClick(View v) {

                        showWaittingDialog();

                        MainPresenter.deletePressurePresenter(new BasePresenter.ILoadDataUIRunnadle() {

                            @Override
                            public boolean onPreRun() {
                                return false;
                            }

                            @Override
                            public void onPostRun(Object... params) {

                                dissWaittingDialog();

                                if (params[0] instanceof NormalRes) {

                                    NormalRes normalRes = (NormalRes) params[0];

                                    Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();

                                    if (normalRes.status) {

                                        // Only the list screen's action is broadcast after a
                                        // delete.
                                        sendBroadcast(new Intent("pressure_detail_receive"));//血压详情刷新数据

                                        finish();

                                        clearLoginActivitys();
                                    } else {

                                        if (normalRes.code.equals("10029")) {//如果错误码为10029

                                            try {

                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {

                                                e.printStackTrace();
                                            }

                                            Intent intent = new Intent(PressureDetailEditActivity.this, LoginActivity.class);

                                            startAddLoginActivity(PressureDetailEditActivity.this, intent);// 启动跳转的活动 无参数 //
                                        }
                                    }
                                } else {

                                    // Any result that is not a NormalRes shows the inherited
                                    // network-error view.
                                    dispatchErrorNetWorkView();
                                }
                            }

                            @Override
                            public void onFailUI(Object... params) {
                            }
                        }, idStr, SessionManager.getInstance(mActivity).loadToken());
                    }
                }, null);
            }
        }
    };
}
