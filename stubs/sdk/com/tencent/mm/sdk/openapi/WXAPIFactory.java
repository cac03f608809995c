// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
// There is no WeChat app here. sendReq of a PayReq starts <package>.wxapi.WXPayEntryActivity
// with a pay result, as WeChat does after a payment; handleIntent turns that intent into a pay
// BaseResp (type 5) for the handler. The result is unpaid (-2, the user did not pay) unless a
// test has called setPayResultForTest just before. getWXAppSupportAPI reports an API level that
// supports pay.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final int TYPE_PAY = 5;
	private static final int ERR_USER_CANCEL = -2;
	private static final int SUPPORT_API = 0x22000001;

	private static final String EXTRA_RESP_TYPE = "wx_stand_in_resp_type";
	private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";

	private static Integer payResultForTest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		// The appId is ignored here; WeChat's factory binds the handle to it.
		return new StandInApi(context);
	}

	/**
	 * For tests only: the errCode (0 = paid) that the next pay request answers with. Used once;
	 * later requests answer unpaid again.
	 */
	public static synchronized void setPayResultForTest(int errCode) {
		payResultForTest = errCode;
	}

	private static synchronized int takePayResult() {
		int errCode = payResultForTest != null ? payResultForTest : ERR_USER_CANCEL;
		payResultForTest = null;
		return errCode;
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always true here; WeChat's registerApp returns false when the WeChat app is missing.
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Other requests are refused here; WeChat's sendReq also sends non-pay requests.
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_RESP_TYPE, TYPE_PAY);
			intent.putExtra(EXTRA_ERR_CODE, takePayResult());
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
			handler.onResp(resp);
			return true;
		}
	}
}
