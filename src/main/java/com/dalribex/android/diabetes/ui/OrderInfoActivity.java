/*
 * Shows the details of one order passed in through the intent extra "order_info_view_receive" and
 * offers actions that depend on the order's status code. loadData copies the shared orderingData
 * into the views and decides which buttons show, and it runs both at start-up and again when a
 * status broadcast arrives. The cancel button asks OrderPresenter to cancel on the server, then
 * closes the screen and broadcasts "my_ordering_view_receive". The pay button opens PayActivity.
 * The header link opens RefundActivity. onCreate relies on newContentView having already inflated
 * head_right_view, and the receiver it registers is released in onDestroy.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.OrderingData;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.dalribex.android.diabetes.utils.Utils;

/**
 * 订单详情
 * @ClassName: OrderInfoActivity 
 */
public class OrderInfoActivity extends BaseActivity {
	/**
	 * Order read from the intent extras; loadData, both click handlers and the status receiver all
	 * use it, and the receiver also changes it in place.
	 */
	private OrderingData orderingData;
	private TextView status_tv;
	private TextView type_tv;
	private TextView doctor_tv;
	private TextView time_one_tv,time_two_tv,time_three_tv;
	private TextView create_time_tv;
	private TextView price_tv;
	private TextView sn_tv;
	/**
	 * Registered at most once in onCreate and unregistered and cleared in onDestroy, so a second
	 * unregister cannot happen.
	 */
	private BroadcastReceiver mBroadcastReceiver;
	private Button status_one_btn,status_two_btn;
	private View head_right_view;
	private TextView right_tv;
	private View view;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_ordering_info, null);
		// Inflated here rather than in onCreate so that onCreate can install it as the header's
		// right view and look up right_tv inside it.
		head_right_view = getLayoutInflater().inflate(R.layout.header_right_order_view, null);
		status_tv = (TextView) view.findViewById(R.id.status_tv);
		type_tv = (TextView) view.findViewById(R.id.type_tv);
		doctor_tv = (TextView) view.findViewById(R.id.doctor_tv);
		time_one_tv = (TextView) view.findViewById(R.id.time_one_tv);
		time_two_tv = (TextView) view.findViewById(R.id.time_two_tv);
		time_three_tv = (TextView) view.findViewById(R.id.time_three_tv);
		create_time_tv = (TextView) view.findViewById(R.id.create_time_tv);
		price_tv = (TextView) view.findViewById(R.id.price_tv);
		sn_tv = (TextView) view.findViewById(R.id.sn_tv);
		status_one_btn = (Button) view.findViewById(R.id.status_one_btn);
		status_two_btn = (Button) view.findViewById(R.id.status_two_btn);
		
		// Both buttons share one listener that tells them apart by view id.
		status_one_btn.setOnClickListener(onClickListener);
		status_two_btn.setOnClickListener(onClickListener);
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The refund entry starts disabled; loadData enables it only when the status code is "1".
		setRightButtonEnabled(false);
		setRightView(head_right_view);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// loadData runs only when extras exist; without them the views keep whatever text the
			// layout holds.
			orderingData = (OrderingData) bundle.get("order_info_view_receive");
			loadData();
		}
		right_tv = (TextView) head_right_view.findViewById(R.id.right_tv);
		right_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OrderInfoActivity.this,RefundActivity.class);
				// RefundActivity receives the order number under the key "order_info_view_id".
				intent.putExtra("order_info_view_id", orderingData.ordersn);
				startAddActivity(OrderInfoActivity.this, intent);
			}
		});
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// Any broadcast on this action is taken to mean payment is done. The status is
					// forced to "1" with its localized name, and loadData then hides both buttons
					// and enables the refund entry.
					orderingData.statusid = "1";
					orderingData.statusname=getString(R.string.order_info_view_status_one_value);
					loadData();
				}
			};
			registerReceiver(mBroadcastReceiver, new IntentFilter("order_info_view_status_receive"));
		}
	}
	/**
	 * @Description: 取消订单 / 支付
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.status_one_btn) {
				// Sends the order number and the stored session token. The result comes back in
				// onPostRun.
				OrderPresenter.cancleOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public boolean onPreRun() {
						return false;
					}
					
					@Override
					public void onPostRun(Object... parms) {
						// Only a NormalRes counts as a reply; any other first parameter is handled
						// as a network error.
						if (parms[0] instanceof NormalRes) {
							NormalRes normalRes = (NormalRes) parms[0];
							if (normalRes.status) {
								// On success this page closes and the broadcast tells any
								// listening order list to refresh.
								finish();
								sendBroadcast(new Intent("my_ordering_view_receive"));
							} else {
								Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
								// Reply code "10029" shows the server message first and then opens
								// the login screen after a 100 ms pause.
								if (normalRes.code.equals("10029")) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(OrderInfoActivity.this, LoginActivity.class);
									startAddLoginActivity(OrderInfoActivity.this, intent);
								}
							}
						} else {
							dispatchErrorNetWorkView();
						}
					}
					
					@Override
					public void onFailUI(Object... parms) {
						
						
					}
				}, orderingData.ordersn, SessionManager.getInstance(mActivity).loadToken());
			}else if (v.getId() == R.id.status_two_btn) {
				// PayActivity reads the order number and the price from these extras.
				Intent intent =new Intent(OrderInfoActivity.this, PayActivity.class);
				intent.putExtra("order_info_pay_sn", orderingData.ordersn);
				intent.putExtra("order_info_pay_price", orderingData.totalfee);
				intent.putExtra("order_info_pay_id", orderingData.typeid);
				startActivity(intent);
			}
		}
	};
	/**
	 * @Description: 加载数据
	 */
	public void loadData() {
		// With no order, every view keeps its previous text.
		if (orderingData != null) {
			status_tv.setText(orderingData.statusname);
			type_tv.setText(orderingData.typename);
			doctor_tv.setText(orderingData.doctorname);
			time_one_tv.setText(orderingData.appointment1);
			time_two_tv.setText(orderingData.appointment2);
			time_three_tv.setText(orderingData.appointment3);
			create_time_tv.setText(orderingData.createdtime);
			sn_tv.setText(orderingData.ordersn);
			// The price is the fee followed by the unit string. For example, a totalfee of 50
			// shows as "50" plus the unit resource.
			price_tv.setText(new StringBuilder().append( orderingData.totalfee).append(getString(R.string.ordering_view_unit_value)).toString());
			// Code "0" shows cancel and pay. Codes "1" to "5" hide both buttons, and only "1"
			// enables refund. Any other code leaves the visibility unchanged.
			if (!Utils.isEmpty(orderingData.statusid)) {
				if (orderingData.statusid.equals("0")) {
					status_one_btn.setVisibility(View.VISIBLE);
					status_two_btn.setVisibility(View.VISIBLE);
					setRightButtonEnabled(false);
				}else if (orderingData.statusid.equals("1")) {//已付款
					status_one_btn.setVisibility(View.GONE);
					status_two_btn.setVisibility(View.GONE);
					setRightButtonEnabled(true);
				}else if (orderingData.statusid.equals("2")) {//进行中
					status_one_btn.setVisibility(View.GONE);
					status_two_btn.setVisibility(View.GONE);
					setRightButtonEnabled(false);
				}else if (orderingData.statusid.equals("3")) {//申请退款
					status_one_btn.setVisibility(View.GONE);
					status_two_btn.setVisibility(View.GONE);
					setRightButtonEnabled(false);
				}else if (orderingData.statusid.equals("4")) {//退款成功
					status_one_btn.setVisibility(View.GONE);
					status_two_btn.setVisibility(View.GONE);
					setRightButtonEnabled(false);
				}else if (orderingData.statusid.equals("5")) {//已完成
					status_one_btn.setVisibility(View.GONE);
					status_two_btn.setVisibility(View.GONE);
					setRightButtonEnabled(false);
				}
			}
		}
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.order_info_view_title_value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, then clears the field.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}
}
