/*
 * Lets the user give a refund reason for one order and submit it. Three checkboxes pick fixed
 * reasons whose text is in the matching text views, and a text box adds free text. One click
 * listener serves both the phone link and the submit button. Submitting joins the chosen texts
 * with commas and sends them to OrderPresenter.refundPresenter with the order id from the
 * launching intent and the session token. A successful reply closes this screen, clears the added
 * activities and broadcasts "my_ordering_view_receive", while a reply with status false shows its
 * message in a toast.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.OrderPresenter;
import com.dalribex.android.diabetes.utils.CommonUtil;

public class RefundActivity extends BaseActivity {

	private TextView good_tv_one ;
	private TextView good_tv_two ;
	private TextView good_tv_three ;
	private TextView tel_tv ;
	private CheckBox good_cb_one ;
	private CheckBox good_cb_two ;
	private CheckBox good_cb_three ;
	private EditText feedback_et ;
	private Button submit_btn ;
	
	private View view ;
	/**
	 * Read from the extra "order_info_view_id"; it stays null when the intent has no extras and is
	 * sent as is.
	 */
	private String orderId;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_refund, null);
		good_tv_one = (TextView) view.findViewById(R.id.good_tv_one);
		good_tv_two = (TextView) view.findViewById(R.id.good_tv_two);
		good_tv_three = (TextView) view.findViewById(R.id.good_tv_three);
		tel_tv = (TextView) view.findViewById(R.id.tel_tv);
		good_cb_one = (CheckBox) view.findViewById(R.id.good_cb_one);
		good_cb_two = (CheckBox) view.findViewById(R.id.good_cb_two);
		good_cb_three = (CheckBox) view.findViewById(R.id.good_cb_three);
		feedback_et = (EditText) view.findViewById(R.id.feedback_et);
		submit_btn = (Button) view.findViewById(R.id.submit_btn);
		tel_tv.setOnClickListener(ol);
		submit_btn.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			orderId = bundle.getString("order_info_view_id");
		}
		
	}
	
	/**
	 * A single listener shared by tel_tv and submit_btn, which tells them apart by view id.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tel_tv){
				// The dialog shows the support number, and confirming dials it directly with
				// ACTION_CALL instead of opening the dialer.
				CommonUtil.commonTelDialog(RefundActivity.this, getString(R.string.tel_value),new CommonUtil.ConfirmListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getString(R.string.tel_value)));
						startActivity(intent);
					}
				} , null);
			}else if(v.getId() == R.id.submit_btn){
				// Each part after the first is prefixed with a comma, then one leading and one
				// trailing comma are stripped. Example: boxes one and three checked with text
				// "late" gives "A,C,late". Only box two with empty text gives ",B," then "B".
				// Nothing at all gives ",", which becomes empty.
				String refuseReason = "";
				if(good_cb_one.isChecked()){
					refuseReason = good_tv_one.getText().toString();
				}
				if(good_cb_two.isChecked()){
					refuseReason += "," + good_tv_two.getText().toString();
				}
				if(good_cb_three.isChecked()){
					refuseReason += "," + good_tv_three.getText().toString();
				}
				refuseReason += "," + feedback_et.getText().toString().trim();
				if(refuseReason.startsWith(",")){
					refuseReason = refuseReason.replaceFirst(",", "");
				}
				if(refuseReason.endsWith(",")){
					refuseReason = refuseReason.substring(0, refuseReason.length() - 1);
				}
				showWaittingDialog();
				// The waiting dialog opened above is closed at the start of onPostRun, whatever
				// the reply.
				OrderPresenter.refundPresenter(new BasePresenter.ILoadDataUIRunnadle(){

					@Override
					public boolean onPreRun() {
						return false;
					}

					@Override
					public void onPostRun(Object... params) {
						dissWaittingDialog();
						// Only a NormalRes reply is acted on.
						if(params[0] instanceof NormalRes){
							NormalRes res = (NormalRes) params[0] ;
							if(res.status){
								RefundActivity.this.finish();
								clearAddActivitys();
								sendBroadcast(new Intent("my_ordering_view_receive"));
							}else{
								Toast.makeText(mActivity, res.msg,Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailUI(Object... params) {
						
					}
					
				}, orderId, refuseReason,SessionManager.getInstance(mActivity).loadToken());
			}
		}
	};

	@Override
	protected String getContentTitle() {
		return getString(R.string.order_info_view_refuse_value);
	}
}
