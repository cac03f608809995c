/*
 * Shows the user's blood-pressure records as a list loaded from the server one page at a time, and
 * lets the user add a new record through a chain of keypad dialogs. newContentView builds the list
 * with a loading footer and its scroll, tap and add listeners. start() requests the first page,
 * and onCreate registers a receiver for "pressure_detail_receive" that empties the list and
 * reloads it from page 1. Scrolling to the bottom while idle asks for the next page; loadData's
 * callback appends the rows, advances pageNum and drops the footer once paging ends. Adding goes
 * systolic keypad, then diastolic keypad, then the time dialog; setResultClick, the confirm
 * callback, posts highStr, lowStr and timeStr and then reloads the list.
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
import com.dalribex.android.diabetes.http.model.PressureDetailListData;
import com.dalribex.android.diabetes.http.model.PressureDetailListRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.ui.adapter.PressureDetailAdapter;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;

/**
 * Implements INetAsyncTask so that this activity can be passed to tryStartNetTack, supplying the
 * start, isStop and isNeedReStart hooks below.
 */
public class PressureDetailActivity extends BaseRecordUnitActivity implements INetAsyncTask {

    private ListView listView;
    private PressureDetailAdapter pressureDetailAdapter;//列表适配器

    /**
     * Updated on every onScroll call, and read back when a page request starts so the list stays
     * near where the user stopped.
     */
    private int mLastItem; //最后一条数据
    /**
     * Stays true until a page arrives with fewer than 10 rows or the server reports failure. While
     * it is false, idle scrolling sends no request and onScroll keeps removing the footer.
     */
    private boolean isMore = true;//是否更多
    /**
     * Set when a page request starts and cleared by a page or by no answer, so one idle scroll at
     * the bottom triggers only one request.
     */
    private boolean isRefersh;// 防止滚动过程中多次请求数据
    /**
     * Page that the next loadData call asks for. It rises only after a successful answer and is
     * reset to 1 by the receiver, by a successful add and in onDestroy.
     */
    private int pageNum = 1; // 当前列表第几页数据
    private View footView;//列表底部加载视图
    private View headView;//当前界面头部视图

    private TextView right_tv;//列表界面头部的右侧视图内TextView

    private View view;

    private PressureDetailListRes pressureDetailListRes;//列表数据返回实体

    private ArrayList<PressureDetailListData> pressureDetaillist = new ArrayList<PressureDetailListData>();//列表数据实体集合

    private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;//键盘的数字输入适配器

    /**
     * Keypad labels shared with dialogKeyBoardNumberAdapter. Each dialog rewrites this same list
     * in place, so one adapter serves both keypads.
     */
    private ArrayList<String> list = new ArrayList<String>();

    /**
     * Empty until the systolic keypad returns a number; it is sent unchanged by setResultClick.
     */
    private String highStr = "";//收缩压保存值

    private String lowStr = "";//舒张压保存值

    private boolean isStop;

    private BroadcastReceiver mBroadcastReceiver = null;

    /**
     * 画面布局
     */
    @Override
    protected View newContentView(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_pressure_detail, null);

        footView = LayoutInflater.from(this).inflate(R.layout.waitting_loading, null);

        headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);

        listView = (ListView) view.findViewById(R.id.listView);

        right_tv = (TextView) headView.findViewById(R.id.right_tv);

        right_tv.setText(getString(R.string.add_value));//显示"添加"字样

        pressureDetailAdapter = new PressureDetailAdapter(mActivity, pressureDetaillist);

        // The footer is added before setAdapter, which older Android versions require for list
        // header and footer views.
        listView.addFooterView(footView);

        listView.setAdapter(pressureDetailAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {//监听滚动状态

                // getCount includes the footer row. For example, with 10 records plus the footer
                // the count is 11, so a request fires only when position 10, the footer, is the
                // last visible row.
                if (isMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE//容器滚动停止
                        && view.getLastVisiblePosition() == view.getCount() - 1 && !isRefersh) {//滚动到最下方且最后一条是完整的

                    isRefersh = true;//是否在刷新在获取数据

                    loadData();

                    // Example: if the first visible row is 3 and 8 rows are visible, mLastItem is
                    // 10, so the list is set to show row 9.
                    listView.setSelection(mLastItem - 1);//防止多次获取数据时偏移量变化
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The index of the last row on screen, which can be the footer.
                mLastItem = firstVisibleItem + visibleItemCount - 1;//最后一条完整的列表

                if (!isMore) {//如果没有更多数据

                    // This runs on every scroll once paging has ended. Removing a footer that is
                    // already gone changes nothing.
                    listView.removeFooterView(footView);//移除底部加载视图
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the loading footer is not a record
                if (position >= pressureDetaillist.size()) {
                    return;
                }

                Intent intent = new Intent(PressureDetailActivity.this, PressureDetailEditActivity.class);//跳转到 血压编辑(修改)界面并带参数 //

                // These extra keys must match the ones PressureDetailEditActivity.onCreate reads.
                // The field hight is passed as the systolic value.
                intent.putExtra("pressure_detail_edit_id", pressureDetaillist.get(position).id);

                intent.putExtra("pressure_detail_edit_high", pressureDetaillist.get(position).hight);

                intent.putExtra("pressure_detail_edit_low", pressureDetaillist.get(position).low);

                intent.putExtra("pressure_detail_edit_time", pressureDetaillist.get(position).recordtime);

                startActivity(intent);//开始跳转
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {//普通设备，点击后弹出键盘dialog

            @Override
            public void onClick(View v) {

                showDialogData();
            }
        });

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tryStartNetTack(PressureDetailActivity.this);

        setRightButtonEnabled(true);//显示头部右侧按钮

        setRightView(headView);//设置头部右侧视图为显示"添加"字样的 headView

        // The null check keeps a second registration from happening while a receiver is still
        // held. onDestroy unregisters it and sets it back to null.
        if (mBroadcastReceiver == null) {//从添加,修改或者删除 界面接受的广播

            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    // The footer is removed first because loadData re-adds it only when the list
                    // has no footer, which avoids a duplicate. Clearing isRefersh lets the reload
                    // and later scrolls proceed.
                    listView.removeFooterView(footView);//移除底部加载视图

                    isMore = true;
                    isRefersh = false;

                    pressureDetaillist.clear();

                    pressureDetailAdapter.notifyDataSetChanged();

                    pageNum = 1;

                    loadData();//加载数据
                }
            };

            // The edit screen sends this action after a record is changed or deleted.
            registerReceiver(mBroadcastReceiver, new IntentFilter("pressure_detail_receive"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        showNumber = 3;//键盘dialog显示三个数值
    }

    @Override
    protected void onDestroy() {//销毁时

        super.onDestroy();

        {//恢复初始状态
            // Resets the paging state and the inherited date selection when the screen is
            // destroyed.
            pageNum = 1;

            isMore = true;
            isRefersh = false;

            if (measureTimeWheelData != null) {//血压测量时间格式化类非空时
                measureTimeWheelData.clearData();//清除指定的保存数据
            }

            selectYear = 0;
            selectMonth = 0;
            selectDay = 0;

            if (mBroadcastReceiver != null) {//广播非空时

                unregisterReceiver(mBroadcastReceiver);//注销广播
                mBroadcastReceiver = null;
            }
        }
    }

    @Override
    public boolean isNeedReStart() {
        return false;
    }

    @Override
    public boolean isStop() {
        return !isStop;// 停止标志
    }

    @Override
    public void start() {//开始数据

        showLoadingView();//显示一个加载进度条视图

        loadData();//加载数据

        // showDialogData calls notifyDataSetChanged on this adapter, so the add button relies on
        // start() having run first.
        dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this, list);//统一数字键盘输入适配器

    }

    /**
     * (新建)提示框
     */
    public void showDialogData() {

        // Builds 12 keys: indices 0 to 8 hold "1" to "9", 9 holds the cancel label, 10 holds "0"
        // and 11 holds the OK label.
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

        CommonUtil.commonHighPressureKeyBoardDialog(PressureDetailActivity.this, list, dialogKeyBoardNumberAdapter,
                new CommonUtil.ConfirmResultListener() {

                    @Override
                    public void onClick(String number, int selectPosition) {//选择number后，点击确定后显示下一个对话框(选择收缩压后，显示舒张压选择)

                        // An empty number leaves highStr unchanged and opens no further dialog.
                        if (!Utils.isEmpty(number)) {

                            highStr = number;

                            list.clear();

                            // Same layout as above, except that index 9 holds the back label
                            // instead of cancel.
                            for (int i = 0; i < 12; i++) {

                                if (i <= 8) {

                                    list.add((i + 1) + "");
                                } else if (i == 9) {

                                    list.add(getString(R.string.pre_value));
                                } else if (i == 10) {

                                    list.add("0");
                                } else if (i == 11) {

                                    list.add(getString(R.string.ok_value));
                                }
                            }

                            dialogKeyBoardNumberAdapter.notifyDataSetChanged();// 数据改变

                            // highStr is passed to the diastolic dialog along with the rebuilt
                            // list.
                            CommonUtil.commonlowPressureKeyBoardDialog(PressureDetailActivity.this, list, highStr,
                                    dialogKeyBoardNumberAdapter, new CommonUtil.ConfirmResultListener() {

                                        @Override
                                        public void onClick(String number, int selectPosition) {

                                            // A number moves on to the time dialog. An empty one
                                            // reopens the systolic keypad, which rebuilds its own
                                            // labels first.
                                            if (!Utils.isEmpty(number)) {

                                                lowStr = number;

                                                showTimeDialog();
                                            } else {//取消后返回上一个对话框选择
                                                showDialogData();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Requests page pageNum with the session token. Rows are appended, so callers that want a
        // fresh list clear pressureDetaillist and reset pageNum beforehand.
        MainPresenter.pressureDetailListPresenter(new BasePresenter.ILoadDataUIRunnadle() {

            @Override
            public boolean onPreRun() {
                return false;
            }

            @Override
            public void onPostRun(Object... params) {
                // Hides the loading view that start() shows before the first request.
                hideLoadAndRetryView();

                // instanceof also rejects a null result, which only lets the next scroll ask again.
                if (params[0] instanceof PressureDetailListRes) {

                    pressureDetailListRes = (PressureDetailListRes) params[0];

                    if (pressureDetailListRes != null) {

                        if (pressureDetailListRes.status) {

                            isMore = true;

                            isRefersh = false;

                            if (pressureDetailListRes.data != null) {

                                pressureDetaillist.addAll(pressureDetailListRes.data);
                            }

                            pressureDetailAdapter.notifyDataSetChanged();

                            pageNum++;

                            // Puts the footer back if the receiver or an earlier short page
                            // removed it.
                            if (listView.getFooterViewsCount() == 0) {

                                listView.addFooterView(footView);
                            }

                            {
                                // A short page marks the end. For example, 7 rows set isMore to
                                // false and remove the footer, while exactly 10 rows keep it, so
                                // the next bottom scroll asks for the following page. Null data
                                // leaves isMore true.
                                if (pressureDetailListRes.data != null && pressureDetailListRes.data.size() < 10) {
                                    // 表示没有更多数据了 //

                                    isMore = false;

                                    listView.removeFooterView(footView);
                                }
                            }

                        } else {

                            // A false status stops paging and hides the footer.
                            isMore = false;

                            listView.removeFooterView(footView);
                        }
                    }
                } else {

                    isRefersh = false;
                }
            }

            @Override
            public void onFailUI(Object... params) {
            }
        }, pageNum + "", SessionManager.getInstance(mActivity).loadToken());
    }

    @Override
    protected String getContentTitle() {
        return getString(R.string.pressure_view_detail_title_value);// 标题显示"血压详情"字样
    }

    @Override
    public void setResultClick() {// 确定回调被调用

        // Shows a waiting dialog that onPostRun dismisses before it reads the result.
        showWaittingDialog();

        MainPresenter.addPressurePresenter(new BasePresenter.ILoadDataUIRunnadle() {

            @Override
            public boolean onPreRun() {
                return false;
            }

            @Override
            public void onPostRun(Object... params) {

                dissWaittingDialog();

                if (params[0] instanceof NormalRes) {

                    NormalRes normalRes = (NormalRes) params[0];

                    if (normalRes.status) {

                        Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_LONG).show();

                        clearLoginActivitys();

                        // Tells receivers of "pressure_receive" that a record was added. The list
                        // is then cleared and page 1 is requested again, because loadData only
                        // appends.
                        sendBroadcast(new Intent("pressure_receive"));

                        pageNum = 1;
                        pressureDetaillist.clear();
                        pressureDetailAdapter.notifyDataSetChanged();
                        loadData();
                    } else {

                        // Code "10029" opens LoginActivity through startAddLoginActivity. Any
                        // other failure code shows nothing beyond the dismissed dialog.
                        if (normalRes.code.equals("10029")) {//如果错误码为10029

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(PressureDetailActivity.this, LoginActivity.class);//跳转到登录界面

                            startAddLoginActivity(PressureDetailActivity.this, intent);// 启动跳转的活动
                            // 无参数 //
                        }
                    }
                } else {

                    // Any result that is not a NormalRes shows the inherited network-error view.
                    dispatchErrorNetWorkView();
                }
            }

            @Override
            public void onFailUI(Object... params) {
            }
        }, highStr, lowStr, timeStr, SessionManager.getInstance(mActivity).loadToken());
    }

}
