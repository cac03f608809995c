/*
 * Form for submitting a question text under the problem id passed in as "main_problem_id". The
 * button checks the trimmed text, ignores fast repeat taps, shows a wait dialog and sends the id,
 * text and session token through UserPresenter. On success it broadcasts "main_problem_receiver",
 * closes itself and opens MyProblemActivity.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.utils.Utils;

public class SubmitProblemActivity extends BaseActivity {

	private View view;
	private EditText et;
	private Button submit_btn;
	/**
	 * Stays null when the intent has no extras, and is sent as it is.
	 */
	private String id;
	
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(
				R.layout.activity_submit_problem, null);
		et = (EditText) view.findViewById(R.id.et);
		submit_btn = (Button) view.findViewById(R.id.submit_btn);
		
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order: empty text gives error two, and text shorter than 15
				// characters after trimming gives error three. For example, 14 characters fails
				// and 15 passes.
				if(Utils.isEmpty(et.getText().toString().trim())){
					Toast.makeText(mActivity, getString(R.string.doctor_view_error_two_value), Toast.LENGTH_SHORT).show();
				}else if(et.getText().toString().trim().length() < 15){
					Toast.makeText(mActivity, getString(R.string.doctor_view_error_three_value), Toast.LENGTH_SHORT).show();					
				}else{
					// This guard runs only after validation, so repeated taps on invalid input
					// still show their messages; only the request itself is throttled.
					if(Utils.isFastDoubleClick()){/* 防止重复提交 */
						return;
					}
					showWaittingDialog();
					// The trimmed text is sent, matching what was validated.
					UserPresenter.addProblemPresenter(new BasePresenter.ILoadDataUIRunnadle() {
						
						@Override
						public boolean onPreRun() {
							return false;
						}
						
						@Override
						public void onPostRun(Object... params) {
							dissWaittingDialog();
							// A NormalRes with a false status only shows its message and leaves
							// the form open; any other result shows the network error view.
							if(params[0] instanceof NormalRes){
								NormalRes normalRes = (NormalRes) params[0];
								Toast.makeText(mActivity, normalRes.msg, Toast.LENGTH_SHORT).show();
								if(normalRes.status){
									// The broadcast is sent before this screen finishes and
									// MyProblemActivity starts.
									sendBroadcast(new Intent("main_problem_receiver"));
									SubmitProblemActivity.this.finish();
									Intent intent = new Intent(SubmitProblemActivity.this,MyProblemActivity.class);
									startActivity(intent);
								}
							}else{
								dispatchErrorNetWorkView();
							}
						}
						
						@Override
						public void onFailUI(Object... params) {
							
						}
					}, id, et.getText().toString().trim(), SessionManager.getInstance(mActivity).loadToken());
				}
			}
		});

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			id = bundle.getString("main_problem_id");
		}
	}
	@Override
	protected String getContentTitle() {
		return getString(R.string.doctor_view_title_value);
	}
}
