/*
 * Pays for an order through WeChat. onCreate reads the order number and price from the extras sent
 * by OrderInfoActivity, shows the price, and registers the app with the WeChat API. Tapping the
 * pay button asks OrderPresenter for payment parameters. A successful reply is copied into a
 * PayReq and passed to the WeChat app by sendPayReq. The class also serves as its own
 * INetAsyncTask, handed to tryStartNetTack, but its start method does nothing.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.PayData;
import com.dalribex.android.diabetes.http.model.PayRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付
 * @ClassName: PayActivity 
 */
public class PayActivity extends BaseActivity implements INetAsyncTask {
	private String orderSn;//订单编号
	private String quotePrice;
	private TextView pay_money_tv;
	private Button btn_pay_type;
	private IWXAPI msgApi;
	private View view;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付app_id
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_pay, null);
		pay_money_tv = (TextView) view.findViewById(R.id.pay_money_tv);
		btn_pay_type = (Button) view.findViewById(R.id.btn_pay_type);
		btn_pay_type.setOnClickListener(onClickListener);
		return view;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			orderSn = (String) bundle.get("order_info_pay_sn");
			// Read as a String; when it is null or empty the price text is not set.
			quotePrice = bundle.getString("order_info_pay_price");
			if(!TextUtils.isEmpty(quotePrice))
			pay_money_tv.setText(new StringBuilder().append(quotePrice).append(getString(R.string.ordering_view_unit_value)).toString());
		}
		// The API object is created and registered here, and sendPayReq later uses it to check
		// support and send requests.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(APP_ID);//将应用的appId注册到微信
		// Passes this activity as the task; start is empty, so nothing is loaded by it here.
		tryStartNetTack(this);
	}
	/**
	 * @Description: 请求支付参数并拉起微信支付
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.btn_pay_type) {
				// The waiting dialog opened here is closed first thing in onPostRun, before the
				// reply is examined.
				showWaittingDialog();
				// Requests payment parameters for orderSn with the fixed argument "1" and the
				// session token.
				OrderPresenter.payOrderPresenter(new BasePresenter.ILoadDataUIRunnadle() {
					
					@Override
					public boolean onPreRun() {
						return false;
					}
					
					@Override
					public void onPostRun(Object... parms) {
						dissWaittingDialog();
						if (parms[0] instanceof PayRes) {
							PayRes payRes = (PayRes) parms[0];
							if (payRes.status) {
								if (payRes.data!=null) {
									// The activity is added to sActivitys only when the reply
									// holds data. A successful reply with null data does nothing
									// more.
									PayActivity.this.sActivitys.add(PayActivity.this);
									sendPayReq(payRes.data);
								}
								
							}else {
								Toast.makeText(mActivity, payRes.msg, Toast.LENGTH_SHORT).show();
								// As in OrderInfoActivity, reply code "10029" shows the message
								// and then opens login after a 100 ms pause.
								if (payRes.code.equals("10029")) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Intent intent = new Intent(PayActivity.this, LoginActivity.class);
									startAddLoginActivity(PayActivity.this, intent);
								}
							}
						} else {
							dispatchErrorNetWorkView();
						}
					}
					
					@Override
					public void onFailUI(Object... parms) {
						
					}
				},orderSn,"1", SessionManager.getInstance(mActivity).loadToken());
				
				
				
			}
			
		}
	};
	@Override
	public boolean isNeedReStart() {
		return false;
	}
	@Override
	public boolean isStop() {
		// isStop is only declared, so it keeps its default false and this method returns true.
		return !isStop;
	}
	private boolean isStop;
	@Override
	public void start() {
		
	}
	/**
	 * 拉起微信支付
	 */
	private void sendPayReq(PayData result) {
		// If the installed WeChat reports an API level below 0x22000001, a toast is shown and no
		// request is sent.
		boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 0x22000001;
		if (!isPaySupported) {
			Toast.makeText(this, getString(R.string.check_error_pay), Toast.LENGTH_SHORT).show();
		}else{
			// Every field is copied unchanged from the server reply and nothing is computed on the
			// device, so the sign value must already match these exact fields.
			PayReq req = new PayReq();
			req.appId=result.appid;//从服务器获取
			req.partnerId=result.partnerid;//从服务器获取
			req.prepayId=result.prepayid;//这个根据订单来的，服务器获取
			req.packageValue=result.packageStr;
			req.nonceStr= result.noncestr;// 签名加密需要的随机串
			req.timeStamp=result.timestamp;//时间戳
			req.sign=result.sign;//签名
			msgApi.sendReq(req);
		}
		
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.order_info_view_pay_value);
	}

}
