/*
 * Logs a user in with a mobile number and an SMS code. Three listeners keep the login button
 * enabled only while both fields have text and the protocol box is checked. The get-code button
 * checks the number, requests a code and runs a 60-second countdown on a pool thread, which posts
 * button updates to mHandler. Login sends the number, the code and device details. On success it
 * stores the token and profile, fetches the avatar in the background, chooses the next screen,
 * sends refresh broadcasts and finishes. onCreate clears any stored token and prefills the last
 * mobile number.
 */
package com.dalribex.android.diabetes.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.IdentifyRes;
import com.dalribex.android.diabetes.http.model.LoginRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.threadpool.LoadNetThreadPool;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	private View view;

	private EditText tel_et;// 手机号
	private EditText code_et;// 验证码
	private Button get_code_btn;// 获取验证码
	private Button btn_login;// 登录
	private CheckBox cb;// 是否阅读协议
	private TextView protocol_tv;
	/**
	 * Latest text seen by the phone and code watchers. It is null until the field is first edited,
	 * which the enable checks test for.
	 */
	private CharSequence tel_text;// 手机号
	private CharSequence code_text;// 验证码
	private TextView tel_tv;
	/**
	 * Mirrors whether the login button is enabled; the login click does nothing while it is false.
	 */
	private boolean isLoginClick;
	/**
	 * True from a code request until the countdown ends, so taps on the get-code button are
	 * ignored in the meantime.
	 */
	private boolean isClick;

	private IdentifyRes identifyRes;
	private LoginRes loginRes;

	private final int TIME_CONTINUE = 0; // 倒计时继续
	private final int TIME_END = 1; // 倒计时结束

	private final int timeSize = 60; // 60秒
	private int timeLength;
	/**
	 * Seconds left as shown on the button; written by the countdown thread and read when mHandler
	 * updates the text.
	 */
	private int iTime;
	/**
	 * Set in onDestroy to end the countdown loop early.
	 */
	private boolean isStop;

	/**
	 * Created with the activity on the main thread, so its messages change the button text there
	 * rather than on the countdown thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_CONTINUE:
				// With iTime at 45 the button reads 45'' followed by the get-again text.
				get_code_btn.setText(iTime + "''" + getString(R.string.login_view_get_value));
				break;
			case TIME_END:
				get_code_btn.setText(getString(R.string.login_view_get_code_value));
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLeftButton(null, 0);
		setLeftButtonEnabled(false);
		// Prefills the last stored mobile number; tel_et must already have been set by
		// newContentView during super.onCreate.
		if (!Utils.isEmpty(SessionManager.getInstance(mActivity).loadMobile())) {
			tel_et.setText(SessionManager.getInstance(mActivity).loadMobile().trim());
		}
		// Clearing the stored token on arrival means requests that read it get an empty token
		// until this login succeeds.
		SessionManager.getInstance(this).saveToken("");
		
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		
		view = getLayoutInflater().inflate(R.layout.activity_login, null);
		tel_et = (EditText) view.findViewById(R.id.tel_et);
		code_et = (EditText) view.findViewById(R.id.code_et);
		get_code_btn = (Button) view.findViewById(R.id.get_code_btn);
		cb = (CheckBox) view.findViewById(R.id.cb);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		protocol_tv = (TextView) view.findViewById(R.id.protocol_tv);
		tel_tv = (TextView) view.findViewById(R.id.tel_tv);

		protocol_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ProtocolActivity.class);
				startActivity(intent);
			}
		});
		tel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.commonTelDialog(LoginActivity.this,
						getString(R.string.tel_value), new CommonUtil.ConfirmListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + getString(R.string.tel_value)));
								startActivity(intent);
							}
						}, null);
			}
		});
		tel_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tel_text = s;
				// The button is enabled only when both fields have text and the protocol box is
				// checked. The code watcher and the checkbox listener repeat this rule, so change
				// all three together.
				if (code_text != null && code_text.length() > 0
						&& tel_text.length() > 0 && cb.isChecked()) {
					btn_login.setEnabled(true);
					isLoginClick = true;
				} else {
					btn_login.setEnabled(false);
					isLoginClick = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		code_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				code_text = s;
				if (code_text.length() > 0 && tel_text != null
						&& tel_text.length() > 0 && cb.isChecked()) {
					btn_login.setEnabled(true);
					isLoginClick = true;
				} else {
					btn_login.setEnabled(false);
					isLoginClick = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		get_code_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isClick) {
					boolean isMobile = Utils.getInstance().isMobileNO(
							tel_et.getText().toString().trim());
					if (isMobile) {
						UserPresenter.identifyPresenter(
								new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return true;
									}

									@Override
									public void onPostRun(Object... result) {
										if (result[0] instanceof IdentifyRes) {
											identifyRes = (IdentifyRes) result[0];
											if (identifyRes != null) {
												Toast.makeText(mActivity,
														identifyRes.msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}

									@Override
									public void onFailUI(Object... errormsgs) {
									}
								}, tel_et.getText().toString().trim());
						// The countdown starts as soon as the request is sent, whatever the reply.
						isClick = true;
						iTime = timeSize;
						timeLength = timeSize;
						LoadNetThreadPool.getInstance().addTask(new Runnable() {

							@Override
							public void run() {
								// Trace with 60: each pass posts TIME_CONTINUE, sleeps a second,
								// then sets iTime to i - 1, so the button shows 60 down to 1. On
								// the pass where i is 1, iTime becomes 0, isClick clears and
								// TIME_END restores the original text. If isStop turns true, the
								// loop ends without TIME_END and isClick stays set.
								for (int i = timeLength; i > 0 && !isStop; i--) {
									try {
										Message msg = new Message();
										msg.what = TIME_CONTINUE;
										mHandler.sendMessage(msg);
										Thread.sleep(1000);

										iTime = i - 1;
										if (i == 1) {
											isClick = false;
											msg = mHandler.obtainMessage();
											msg.what = TIME_END;
											mHandler.sendMessage(msg);
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						});
					} else {
						Toast.makeText(mActivity,
								getString(R.string.toast_mobile_error_value), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (tel_text != null && tel_text.length() > 0
						&& code_text != null && code_text.length() > 0
						&& isChecked) {
					btn_login.setEnabled(true);
					isLoginClick = true;
				} else {
					btn_login.setEnabled(false);
					isLoginClick = false;
				}
			}
		});
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isLoginClick){
					// An invalid number only shows a toast; the request goes out only when the
					// number is valid and the box is checked.
					boolean isMobile = Utils.getInstance().isMobileNO(tel_et.getText().toString().trim());
					if(!isMobile){
						Toast.makeText(mActivity, getString(R.string.toast_mobile_error_value), Toast.LENGTH_SHORT).show();
					}
					if (cb.isChecked()&& isMobile ) {
						showWaittingDialog();
						UserPresenter.loginPresenter(new BasePresenter.ILoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								return true;
							}

							@Override
							public void onPostRun(Object... result) {
								dissWaittingDialog();
								if (result[0] instanceof LoginRes) {
									loginRes = (LoginRes) result[0];
									if (loginRes != null) {
										if (loginRes.status) {
											// The saved token is what later requests read back,
											// for example through loadToken in the inspection
											// list.
											SessionManager.getInstance(mActivity)
													.saveMobile(loginRes.data.mobile);
											SessionManager.getInstance(mActivity)
													.saveToken(loginRes.data.token);

											// Copies the profile into DataUtil; the avatar task
											// below reads the head image address back from there.
											DataUtil.getInstance().setDiabetestype(
													loginRes.data.diabetestype);
											DataUtil.getInstance().setHeight(
													loginRes.data.height);
											DataUtil.getInstance().setIssmoke(
													loginRes.data.issmoke);
											DataUtil.getInstance().setSex(
													loginRes.data.sex);
											DataUtil.getInstance().setUsername(
													loginRes.data.username);
											DataUtil.getInstance().setWeight(
													loginRes.data.weight);
											DataUtil.getInstance().setHeadimg(
													loginRes.data.headimg);
											DataUtil.getInstance().setBirthday(
													loginRes.data.birthday);
											DataUtil.getInstance().setMobile(
													loginRes.data.mobile);
											DataUtil.getInstance()
													.setDiabetesname(
															loginRes.data.diabetesname);
											DataUtil.getInstance().setDoctor(
													loginRes.data.doctorname);
											DataUtil.getInstance().setDoctorId(
													loginRes.data.doctorid);
											DataUtil.getInstance().setId(
													loginRes.data.uid);
											// Downloads the avatar on a pool thread only when the
											// image directory has no file named from the head
											// image address plus .png. A failed download or save
											// leaves no file, so the next login tries again.
											LoadNetThreadPool.getInstance().addTask(new Runnable() {
												
												@Override
												public void run() {
													File file = new File(Utils.getInstance().getMsgImgDir()
															+ File.separator
															+ Utils.getInstance()
																	.getImgFileName(DataUtil.getInstance().getHeadimg())
															+ ".png");
													if(!file.exists()){
														Bitmap bitmap = Utils.getInstance().downImageFromNetwork(DataUtil.getInstance().getHeadimg());
														if(bitmap != null){
															try {
																Utils.getInstance().saveFile(bitmap, Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()));
															} catch (IOException e) {
																e.printStackTrace();
															}
														}
													}
												}
											});
											
											// When sLoginActivitys is non-null and empty, a height
											// of "0" opens MyFirstInfoActivity and any other
											// height opens MainActivity. Otherwise only the "0"
											// case opens a screen before this one finishes.
											if (sLoginActivitys != null && sLoginActivitys.size() == 0) {
												if (loginRes.data.height
														.equals(("0"))) {
													Intent intent = new Intent(
															LoginActivity.this,
															MyFirstInfoActivity.class);
													startActivity(intent);
												} else {
													Intent intent = new Intent(
															LoginActivity.this,
															MainActivity.class);
													startActivity(intent);
													
												}
												
											} else {
												if (loginRes.data.height
														.equals(("0"))) {
													Intent intent = new Intent(
															LoginActivity.this,
															MyFirstInfoActivity.class);
													startActivity(intent);
												}
												
												
											}
											// Sends three fixed broadcast actions after every
											// successful login.
											sendBroadcast(new Intent("main_view_data_receiver"));
											sendBroadcast(new Intent("my_info_pic_receiver"));
											sendBroadcast(new Intent("main_view_data_list_receiver"));
											// A jpushstatus of "0" sends the point broadcast with
											// the extra set to its own key name. Any other
											// non-empty value sends it with an empty extra, and an
											// empty status sends nothing.
											if (!Utils.isEmpty(loginRes.data.jpushstatus)) {
												Intent intent = new Intent("main_view_data_point_receiver");
												if (loginRes.data.jpushstatus.equals("0")) {
													intent.putExtra("main_view_data_point_data_receiver", "main_view_data_point_data_receiver");
													sendBroadcast(intent);
												}else {
													intent.putExtra("main_view_data_point_data_receiver", "");
													sendBroadcast(intent);
												}
												
											}
											finish();
										} else {
											Toast.makeText(mActivity,
													loginRes.msg, Toast.LENGTH_SHORT)
													.show();
										}
									}
								} else {
									// A reply that is not a LoginRes shows the network error view;
									// the waiting dialog was already dismissed above.
									dispatchErrorNetWorkView();
								}
							}

							@Override
							public void onFailUI(Object... errormsgs) {
					
							}
						}, tel_et.getText().toString().trim(), code_et
								.getText().toString().trim(), Utils.OS, Utils
								.getInstance().GetVersion(
										LoginActivity.this), Build.MODEL,
								JPushInterface.getRegistrationID(LoginActivity.this));
					}
				}
			}
		});

		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the countdown loop at its next check.
		isStop = true;
	}
	
}
