/*
 * Receives WeChat SDK payment results, shows a success or failure toast, then closes. onCreate and
 * onNewIntent both pass the incoming intent to IWXAPI, which reports results back through onResp
 * on this handler. On success it also broadcasts two refresh actions and calls clearAddActivitys.
 */
package com.dalribex.android.diabetes.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api; 
	private View view;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

 	@Override
	protected void onNewIntent(Intent intent) {
 		super.onNewIntent(intent);
 
		// This makes getIntent return the newest intent and not the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: WeChat pay response
		if(resp.getType()==5){
			// An errCode of zero means the payment succeeded, and any other code goes to the
			// failure branch.
			if(resp.errCode==0){
				Toast.makeText(mActivity, getString(R.string.pay_success_pay), Toast.LENGTH_SHORT).show();
				// Receivers find out the payment status only through these two action strings.
				sendBroadcast(new Intent("order_info_view_status_receive"));
				sendBroadcast(new Intent("my_ordering_view_receive"));
				this.finish();
				this.clearAddActivitys();
			}else{
				Toast.makeText(mActivity, getString(R.string.pay_error_pay), Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
	}
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Because the layout is inflated with no parent, layout parameters on its root element are
		// not applied.
		this.view = getLayoutInflater().inflate(R.layout.activity_pay_result, null);
		return view;
	}
}
