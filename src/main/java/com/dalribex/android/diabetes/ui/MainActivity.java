/*
 * Runs the app's main screen, a bottom bar of four tabs whose panels (MainView, DoctorView,
 * MyView, ZiXunView) are swapped into one FrameLayout by BasePanelManager. onCreate builds the
 * number keypad labels, starts StepService, registers two broadcast receivers and calls
 * tryStartNetTack. start() then checks for an app update, fetches the home lists, uploads stored
 * step counts and loads the user profile, and that profile response builds the first tab. The
 * record tab's callback runs a chain of dialogs that fill shared fields (CurrentIndex, typeStr,
 * resultStr, drugResultStr, strong, sportType) before showTimeDialog. setResultClick later reads
 * those fields, with timeStr, to post one of three kinds of record.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.j256.ormlite.dao.Dao;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.db.entity.Step;
import com.dalribex.android.diabetes.http.model.AllDrugRes;
import com.dalribex.android.diabetes.http.model.DiabetesTypeData;
import com.dalribex.android.diabetes.http.model.MainRes;
import com.dalribex.android.diabetes.http.model.ModuleData;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.model.SugarTypeData;
import com.dalribex.android.diabetes.http.model.UpdateVersionRes;
import com.dalribex.android.diabetes.http.model.UserInfoRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.step.StepService;
import com.dalribex.android.diabetes.threadpool.LoadNetThreadPool;
import com.dalribex.android.diabetes.ui.adapter.DialogKeyBoardNumberAdapter;
import com.dalribex.android.diabetes.ui.manager.BasePanelManager;
import com.dalribex.android.diabetes.utils.CommonUtil;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.UpdateManager;
import com.dalribex.android.diabetes.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Implements INetAsyncTask so that onCreate can pass this activity to tryStartNetTack; start,
 * isStop and isNeedReStart are the methods it supplies for that interface.
 */
public class MainActivity extends BaseRecordUnitActivity implements INetAsyncTask {

	private View view;
	private FrameLayout tab_item_content;
	private ImageView bottom_one_img, bottom_two_img, bottom_three_img,
			bottom_four_img, point_img;
	private RelativeLayout bottom_two_ll, bottom_three_ll, bottom_four_ll;
	private LinearLayout bottom_one_ll;
	private TextView bottom_one_tv, bottom_two_tv, bottom_three_tv,
			bottom_four_tv;

	/**
	 * Tab panels. Switching tabs creates a new instance each time, so a panel keeps no state once
	 * another tab has been shown.
	 */
	private MainView mainView;
	private DoctorView doctorView;
	private MyView myView;
	private ZiXunView ziXunView;
	/**
	 * Public and static, so it is shared by every instance. loadMainData clears and refills it in
	 * place after each successful home response.
	 */
	public static ArrayList<DiabetesTypeData> diabetesTypelist = new ArrayList<DiabetesTypeData>();

	/**
	 * Created on the thread that builds the activity. UpdateManager runnables are posted to it
	 * from the update dialog.
	 */
	private Handler handlerUpdate = new Handler();
	private UpdateVersionRes updateVersionRes;
	/**
	 * 0 means the back key has not been pressed yet. The stored time is only ever compared with 0
	 * and is never read as a time.
	 */
	private long mExitTime = 0;
	private BasePanelManager basePanelManager;
	/**
	 * Compared by reference with each panel field, so a tap on the tab already shown does not
	 * rebuild its panel.
	 */
	private View currentView;
	private boolean isStop;
	private MainRes mainRes;

	/**
	 * Handed to MainView by reference. loadMainData refills this same list object and never
	 * reassigns the field.
	 */
	private ArrayList<ModuleData> moduleList = new ArrayList<ModuleData>();

	public static ArrayList<SugarTypeData> sugarTypeList = new ArrayList<SugarTypeData>();

	/**
	 * Stays null until start() fetches it. That makes the step upload run at most once for each
	 * activity instance.
	 */
	private Dao<Step, Integer> stepDao = null;

	/**
	 * Comma-joined step counts and their create times, built in the same order so position n in
	 * one string matches position n in the other.
	 */
	private String stepStr;
	private String stepTimeStr;

	/**
	 * The 12 keypad labels built in onCreate. The same list and adapter are reused by every number
	 * keyboard dialog.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	private DialogKeyBoardNumberAdapter dialogKeyBoardNumberAdapter;
	/**
	 * resultStr holds the value typed on the keypad, typeStr the typeId of the chosen sugar type,
	 * and drugResultStr the string returned by the drug dialog.
	 */
	private String resultStr = "";
	private String typeStr = "";
	private String drugResultStr = "";

	private UserInfoRes userInfoRes;

	/**
	 * Values picked in the two sport dialogs. setResultClick sends them when CurrentIndex is "3".
	 */
	private String strong = "";
	private String sportType = "";

	/**
	 * "1" is sugar, "2" is drug and "3" is sport. It is set by the record tab callback and read by
	 * setResultClick to pick the request; it starts as "1".
	 */
	private String CurrentIndex = "1";

	/**
	 * Filled from the "main_view_doctor" extra. A non-empty value makes the next loadMainView open
	 * the doctor tab, and loadMainView then clears it.
	 */
	private String keyIntentStr = "";
	
	/**
	 * Receives "main_view_data_point_receiver" broadcasts and toggles point_img. Registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;
	
	/**
	 * Receives "main_view_data_list_receiver" broadcasts and triggers loadMainData.
	 */
	private BroadcastReceiver mBroadcastReceiverData = null;

	@Override
	protected View newContentView(Bundle savedInstanceState) {
		view = this.getLayoutInflater().inflate(R.layout.activity_main, null);
		tab_item_content = (FrameLayout) view
				.findViewById(R.id.tab_item_content);
		bottom_one_tv = (TextView) view.findViewById(R.id.bottom_one_tv);
		bottom_two_tv = (TextView) view.findViewById(R.id.bottom_two_tv);
		bottom_three_tv = (TextView) view.findViewById(R.id.bottom_three_tv);
		bottom_four_tv = (TextView) view.findViewById(R.id.bottom_four_tv);
		bottom_one_ll = (LinearLayout) view.findViewById(R.id.bottom_one_ll);
		bottom_two_ll = (RelativeLayout) view.findViewById(R.id.bottom_two_ll);
		bottom_three_ll = (RelativeLayout) view
				.findViewById(R.id.bottom_three_ll);
		bottom_four_ll = (RelativeLayout) view.findViewById(R.id.bottom_four_ll);
		bottom_one_img = (ImageView) view.findViewById(R.id.bottom_one_img);
		bottom_two_img = (ImageView) view.findViewById(R.id.bottom_two_img);
		bottom_three_img = (ImageView) view.findViewById(R.id.bottom_three_img);
		bottom_four_img = (ImageView) view.findViewById(R.id.bottom_four_img);
		point_img = (ImageView) view.findViewById(R.id.point_img);
		// All four tabs share the listener ol, which branches on the clicked view's id.
		bottom_one_ll.setOnClickListener(ol);
		bottom_two_ll.setOnClickListener(ol);
		bottom_three_ll.setOnClickListener(ol);
		bottom_four_ll.setOnClickListener(ol);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without extras, keyIntentStr stays "" and the record tab is shown first.
		if (bundle != null) {
			keyIntentStr = bundle.getString("main_view_doctor");
		}
		dissHeaderView();
		
		basePanelManager = new BasePanelManager();
		basePanelManager.setmContainer(tab_item_content);
		// Number keyboard keys: 1-9, ".", "0" and the confirm key
		list.clear();
		// For i from 0 to 8 the label is i+1, so "1" to "9"; i=9 gives ".", i=10 gives "0", and
		// position 11 holds the confirm key.
		for (int i = 0; i < 12; i++) {
			if (i <= 8) {
				list.add((i + 1) + "");
			} else if (i == 9) {
				list.add(".");
			} else if (i == 10) {
				list.add("0");
			} else if (i == 11) {
				list.add(getString(R.string.ok_value));
			}
		}

		dialogKeyBoardNumberAdapter = new DialogKeyBoardNumberAdapter(this,
				list);
		// Runs on every onCreate. Calling startService on a service that is already running only
		// delivers another start command to it.
		setupService();
		this.tryStartNetTack(this);
		
		// The null checks register each receiver only once per instance. onDestroy unregisters
		// them and sets them back to null.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					Bundle bundle = intent.getExtras();
					// The extra's value is itself used as a key. When jpushstatus is "0", the
					// sender in start() stores the key name as its own value, so this second
					// lookup finds a non-empty string and the point shows. When the sender stores
					// "", the lookup asks for key "" and the point hides.
					if (!Utils.isEmpty(bundle.getString(bundle.getString("main_view_data_point_data_receiver")))) {
						point_img.setVisibility(View.VISIBLE);
						MyView.isShow = true;
					} else {
						point_img.setVisibility(View.GONE);
						MyView.isShow = false;
					}
				}
			};

			registerReceiver(mBroadcastReceiver, new IntentFilter(
					"main_view_data_point_receiver"));
		}
		
		if (mBroadcastReceiverData == null) {
			mBroadcastReceiverData = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// Refetches only the home lists. The panel that is currently shown is not
					// rebuilt here.
					loadMainData();
				}
			};

			registerReceiver(mBroadcastReceiverData, new IntentFilter(
					"main_view_data_list_receiver"));
		}
	}

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	private void setupService() {
		Intent intent = new Intent(this, StepService.class);
		startService(intent);
	}

	@Override
	public void start() {
		// The loading view is hidden by hideLoadAndRetryView in the user info callback.
		showLoadingView();
		UserPresenter.updateVersionPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... objects) {
				// instanceof is also false for null, so a missing result skips the whole update
				// check.
				if (objects[0] instanceof UpdateVersionRes) {
					updateVersionRes = (UpdateVersionRes) objects[0];
					// The update is offered only when the status is true and a download URL is
					// present.
					if (updateVersionRes.status
							&& !TextUtils
									.isEmpty(updateVersionRes.data.downloadurl)) {
						// The server's version name is compared part by part, as numbers, with the
						// installed version. Only a positive result offers the update.
						if (Utils.compareVersion(updateVersionRes.data.name, Utils.getInstance().GetVersion(
										MainActivity.this)) > 0) {
							// isforceupgrade "1" marks a forced update. It is recorded in DataUtil
							// before the dialog appears.
							if (!TextUtils
									.isEmpty(updateVersionRes.data.isforceupgrade)
									&& updateVersionRes.data.isforceupgrade
											.equals("1")) {
								DataUtil.getInstance().setUpdate(true);
							}
							CommonUtil
									.commonConfirmUpdateCancleDialog(
											MainActivity.this,
											getString(R.string.dialog_update_content_value),
											getString(R.string.dialog_update_ok_value),
											null, updateVersionRes.data.isforceupgrade,
											new CommonUtil.ConfirmListener() {
												@Override
												public void onClick(View view) {
													// With isforceupgrade "1", confirm passes false to
													// UpdateManager and cancel exits the app. With any
													// other value, confirm passes true and cancel only
													// closes the dialog.
													if (!TextUtils
															.isEmpty(updateVersionRes.data.isforceupgrade)
															&& updateVersionRes.data.isforceupgrade
																	.equals("1")) {
														handlerUpdate
																.post(new UpdateManager(
																		MainActivity.this,
																		updateVersionRes.data.content,
																		updateVersionRes.data.downloadurl,
																		false));
													} else {
														handlerUpdate
																.post(new UpdateManager(
																		MainActivity.this,
																		updateVersionRes.data.content,
																		updateVersionRes.data.downloadurl,
																		true));
													}

												}
											}, new CommonUtil.CancelListener() {

												@Override
												public void onClick(View v) {
													if (!TextUtils
															.isEmpty(updateVersionRes.data.isforceupgrade)
															&& updateVersionRes.data.isforceupgrade
																	.equals("1")) {
														exitApp();
													}
												}
											});

						}
					}
				}
			}

			@Override
			public void onFailUI(Object... objects) {

			}
		}, "android");

		// Sent in parallel with the user info request, with no ordering between the two responses.
		loadMainData();

		// Fetches the DAO and uploads steps only on the first start() of this instance.
		if (stepDao == null) {
			try {
				stepDao = BaseApplictaion.getInstance().getHelper()
						.getStepDao();

				// The upload happens only when the table holds at least one Step.
				if (stepDao.queryForAll() != null
						&& stepDao.queryForAll().size() > 0) {
					// The query sorts on createTime in descending order, so the newest row comes
					// first in both joined strings.
					ArrayList<Step> stepList = (ArrayList<Step>) stepDao
							.queryBuilder().orderBy("createTime", false)
							.query();

					if (stepList != null) {
						// Join step counts and their times into comma separated lists
						for (int i = 0; i < stepList.size(); i++) {
							// Both fields start out null, so Utils.isEmpty detects the first
							// element. For example, rows (300, t2) then (120, t1) give "300,120"
							// and "t2,t1".
							if (Utils.isEmpty(stepStr)) {
								stepStr = stepList.get(i).getStepCount() + "";
							} else {
								stepStr = stepStr + ","
										+ stepList.get(i).getStepCount();
							}

							if (Utils.isEmpty(stepTimeStr)) {
								stepTimeStr = stepList.get(i).getCreateTime();
							} else {
								stepTimeStr = stepTimeStr + ","
										+ stepList.get(i).getCreateTime();
							}
						}

						// The upload callbacks ignore the result, and no Step rows are removed in
						// this class.
						MainPresenter.uploadStepPresenter(
								new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return false;
									}

									@Override
									public void onPostRun(Object... objects) {

									}

									@Override
									public void onFailUI(Object... objects) {

									}
								}, stepStr, stepTimeStr, SessionManager
										.getInstance(mActivity).loadToken());
					}
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		// On success the session and DataUtil are filled in before the tab view is built.
		// loadMainView runs on success, on a false status and on a failed request, so the screen
		// appears either way.
		MainPresenter.userInfoPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... objects) {
				// Hides the loading view whatever type of result arrives.
				hideLoadAndRetryView();
				if (objects[0] instanceof UserInfoRes) {
					userInfoRes = (UserInfoRes) objects[0];
					if (userInfoRes != null) {
						if (userInfoRes.status) {
							// Overwrites the stored session token with the token in this response;
							// the request itself used the previously stored one.
							SessionManager.getInstance(mActivity).saveMobile(
									userInfoRes.data.mobile);
							SessionManager.getInstance(mActivity).saveToken(
									userInfoRes.data.token);
							DataUtil.getInstance().setId(
									userInfoRes.data.uid);
							DataUtil.getInstance().setDiabetestype(
									userInfoRes.data.diabetestype);
							DataUtil.getInstance().setHeight(
									userInfoRes.data.height);
							DataUtil.getInstance().setIssmoke(
									userInfoRes.data.issmoke);
							DataUtil.getInstance().setSex(
									userInfoRes.data.sex);
							DataUtil.getInstance().setUsername(
									userInfoRes.data.username);
							DataUtil.getInstance().setWeight(
									userInfoRes.data.weight);
							DataUtil.getInstance().setHeadimg(
									userInfoRes.data.headimg);
							DataUtil.getInstance().setBirthday(
									userInfoRes.data.birthday);
							DataUtil.getInstance().setMobile(
									userInfoRes.data.mobile);
							DataUtil.getInstance().setDiabetesname(
									userInfoRes.data.diabetesname);
							DataUtil.getInstance().setDoctor(userInfoRes.data.doctorname);
							DataUtil.getInstance().setDoctorId(userInfoRes.data.doctorid);
							
							// Cache the avatar locally, then notify the profile view
							LoadNetThreadPool.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									File file = new File(Utils.getInstance().getMsgImgDir() + File.separator
											+ Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()) + ".png");
				
									if (!file.exists()) {
										Bitmap bitmap = Utils.getInstance().downImageFromNetwork(DataUtil.getInstance().getHeadimg()); 
										if (bitmap != null) {
											try {
												Utils.getInstance().saveFile(bitmap, Utils.getInstance().getImgFileName(DataUtil.getInstance().getHeadimg()));
											} catch (IOException e) {
												e.printStackTrace();
											} finally {
												sendBroadcast(new Intent("my_info_pic_receiver"));
											}
										} 
										
									} else {
										sendBroadcast(new Intent("my_info_pic_receiver"));
									}
								}
							});
							
							// jpushstatus "0" makes the receiver show the point, and any other
							// non-empty value hides it. An empty jpushstatus sends no broadcast,
							// so the point stays as it was.
							if (!Utils.isEmpty(userInfoRes.data.jpushstatus)) {
								Intent intent = new Intent("main_view_data_point_receiver");
								if (userInfoRes.data.jpushstatus.equals("0")) {
									intent.putExtra("main_view_data_point_data_receiver", "main_view_data_point_data_receiver");
								    sendBroadcast(intent);
								} else {
									intent.putExtra("main_view_data_point_data_receiver", "");
								    sendBroadcast(intent);
								}
							}
							
							// Login screens are cleared before the tab panel is built.
							clearLoginActivitys();
							loadMainView();
						} else {
							// Code "10029" opens LoginActivity through startAddLoginActivity, and
							// the tab panel is still built underneath it.
							if (userInfoRes.code.equals("10029")) {
								Intent intent = new Intent(
										MainActivity.this,
										LoginActivity.class);
								startAddLoginActivity(
										MainActivity.this, intent);
							}
							loadMainView();
						}
					}
				} else {
					loadMainView();
				}
			}

			@Override
			public void onFailUI(Object... objects) {

			}
		}, SessionManager.getInstance(mActivity).loadToken());
	}

	/**
	 * Public, and also called by mBroadcastReceiverData. On success the three lists are cleared
	 * and refilled in place. On a false status with code "10029" it opens LoginActivity, as the
	 * user info path does.
	 */
	public void loadMainData() {
		MainPresenter.mainViewPresenter(new BasePresenter.ILoadDataUIRunnadle() {

			@Override
			public boolean onPreRun() {
				return false;
			}

			@Override
			public void onPostRun(Object... objects) {
				if (objects[0] instanceof MainRes) {
					mainRes = (MainRes) objects[0];
					if (mainRes != null) {
						if (mainRes.status) {
							diabetesTypelist.clear();
							moduleList.clear();
							sugarTypeList.clear();
							diabetesTypelist
									.addAll(mainRes.data.diabetesTypeList);
							moduleList.addAll(mainRes.data.moduleList);
							sugarTypeList.addAll(mainRes.data.sugarTypeList);
							
							clearLoginActivitys();
						} else {
							if (mainRes.code.equals("10029")) {
								Intent intent = new Intent(
										MainActivity.this,
										LoginActivity.class);
								startAddLoginActivity(
										MainActivity.this, intent);
							}
						}
					}
				}
			}

			@Override
			public void onFailUI(Object... objects) {

			}
		});
	}

	@Override
	protected String getContentTitle() {
		return getString(R.string.title_name);
	}

	public void loadMainView() {
		// An empty keyIntentStr builds the record tab. Otherwise the doctor tab opens with its
		// bottom icon highlighted by hand, because ol is not involved in that path.
		if (Utils.isEmpty(keyIntentStr)) {
			mainView = new MainView(this, moduleList);
			mainView.setOnResultClick(new OnPopResultClick() {

				@Override
				public void setOnResultClick(String index) {
					// index comes from MainView: "1" is sugar, "2" is drug and "3" is sport. Each
					// branch first sets CurrentIndex so setResultClick later sends the matching
					// record.
					if (index.equals("1")) {
						// showNumber is an inherited field. It is set to 3 for sugar and drug, to
						// 1 for sport, and back to 3 in onResume.
						showNumber = 3;
						CurrentIndex = "1";
						CommonUtil
								.commonSugarDialog(
										MainActivity.this,
										new CommonUtil.ConfirmSugarTypeOneListener() {
											@Override
											public void onClick(View view) {
												// Sugar type buttons one, two and three map to
												// sugarTypeList positions 0, 1 and 2. If the list is
												// shorter, typeStr keeps whatever value it held
												// before.
												if (sugarTypeList.size() > 0) {
													typeStr = sugarTypeList.get(0).typeId;
												}

												CommonUtil
														.commonNumberKeyBoardDialog(
																MainActivity.this,
																list,
																dialogKeyBoardNumberAdapter,
																new CommonUtil.ConfirmResultListener() {
																	@Override
																	public void onClick(
																			String str,
																			int position) {
																		// The typed value is kept, then showTimeDialog is
																		// next. setResultClick sends it together with
																		// typeStr and timeStr.
																		resultStr = str;
																		showTimeDialog();
																	}
																});
											}
										},
										new CommonUtil.ConfirmSugarTypeTwoListener() {
											@Override
											public void onClick(View view) {
												if (sugarTypeList.size() > 1) {
													typeStr = sugarTypeList.get(1).typeId;
												}
												CommonUtil
														.commonNumberKeyBoardDialog(
																MainActivity.this,
																list,
																dialogKeyBoardNumberAdapter,
																new CommonUtil.ConfirmResultListener() {

																	@Override
																	public void onClick(
																			String str,
																			int position) {
																		resultStr = str;
																		showTimeDialog();
																	}
																});
											}
										},
										new CommonUtil.ConfirmSugarTypeThreeListener() {
											@Override
											public void onClick(View view) {
												if (sugarTypeList.size() > 2) {
													typeStr = sugarTypeList.get(2).typeId;
												}
												CommonUtil
														.commonNumberKeyBoardDialog(
																MainActivity.this,
																list,
																dialogKeyBoardNumberAdapter,
																new CommonUtil.ConfirmResultListener() {
																	@Override
																	public void onClick(
																			String str,
																			int position) {
																		resultStr = str;
																		showTimeDialog();
																	}
																});
											}
										});

					} else if (index.equals("2")) {
						CurrentIndex = "2";
						showNumber = 3;
						// The waiting dialog is dismissed in onPostRun.
						showWaittingDialog();
						MainPresenter.getAllDrugListPresenter(
								new BasePresenter.ILoadDataUIRunnadle() {

									@Override
									public boolean onPreRun() {
										return false;
									}

									@Override
									public void onPostRun(Object... objects) {
										dissWaittingDialog();
										if (objects[0] instanceof AllDrugRes) {
											AllDrugRes allDrugRes = (AllDrugRes) objects[0];
											if (allDrugRes.status) {
												if (allDrugRes.data != null) {
													// A non-empty list opens the selection dialog, and
													// an empty list opens DrugProgrammeActivity. A null
													// data field or a false status does nothing here.
													if (allDrugRes.data.size() > 0) {
														CommonUtil
																.commonAllDrugDialog(
																		MainActivity.this,
																		allDrugRes.data,
																		new CommonUtil.ConfirmResultListener() {
																			@Override
																			public void onClick(
																					String str,
																					int position) {
																				drugResultStr = str;
																				// An empty selection shows an error toast and does
																				// not move on to the time dialog.
																				if (!Utils
																						.isEmpty(str)) {
																					showTimeDialog();
																				} else {
																					Toast.makeText(
																							mActivity,
																							getString(R.string.dialog_drug_pro_error_value),
																							Toast.LENGTH_SHORT)
																							.show();
																				}

																			}
																		}, false);
													} else {
														// No drug programme yet: open the setup screen
														Intent intent = new Intent(
																MainActivity.this,
																DrugProgrammeActivity.class);
														startActivity(intent);
													}
												}
											}
										}
									}

									@Override
									public void onFailUI(Object... objects) {

									}
								}, SessionManager.getInstance(mActivity)
										.loadToken());
					} else if (index.equals("3")) {
						CurrentIndex = "3";
						showNumber = 1;
						CommonUtil.commonSportDialog(MainActivity.this,
								new CommonUtil.ConfirmResultListener() {
									@Override
									public void onClick(String str,
											int position) {
										// An empty strength opens SportStrongActivity instead of
										// the sport time dialog.
										if (!Utils.isEmpty(str)) {
											strong = str;
											CommonUtil.commonSportTimeDialog(
													MainActivity.this,
													new CommonUtil.ConfirmResultListener() {

														@Override
														public void onClick(
																String str,
																int position) {
															sportType = str;
															showTimeDialog();
														}
													}, null);
										} else {
											Intent intent = new Intent(
													MainActivity.this,
													SportStrongActivity.class);
											mActivity.startActivity(intent);
										}
									}
								}, null);
					}
				}
			});

			// showWindow swaps the panel into tab_item_content, and currentView records it for the
			// tab checks in ol.
			basePanelManager.showWindow(mainView);
			currentView = mainView;
		} else {
			bottom_one_img
					.setImageResource(R.drawable.view_main_bottom_btn_record);
			bottom_one_tv.setTextColor(getResources().getColor(
					R.color.grey_height_small));

			bottom_two_img
					.setImageResource(R.drawable.view_main_bottom_btn_doctor_click);
			bottom_two_tv.setTextColor(getResources().getColor(
					R.color.height_blue));

			bottom_three_img
					.setImageResource(R.drawable.view_main_bottom_btn_me);
			bottom_three_tv.setTextColor(getResources().getColor(
					R.color.grey_height_small));

			bottom_four_img
					.setImageResource(R.drawable.view_main_bottom_btn_consult);
			bottom_four_tv.setTextColor(getResources().getColor(
					R.color.grey_height_small));
			doctorView = new DoctorView(MainActivity.this);
			basePanelManager.showWindow(doctorView);
			currentView = doctorView;
			// Cleared so that later calls, such as a tap on the record tab, build MainView.
			keyIntentStr = "";
		}
	}

	@Override
	protected void backKeyCallBack() {
		// First press shows a hint, any later press exits
		if (mExitTime == 0) {
			Toast.makeText(this, getString(R.string.exit_app_one_value),
					Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			exitApp();
		}
	}

	/**
	 * Each branch sets its own tab to the "_click" icon and the height_blue text colour and sets
	 * the other three tabs grey. It then swaps the panel only if that tab is not already current.
	 */
	View.OnClickListener ol = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.bottom_one_ll) {
				bottom_one_img
						.setImageResource(R.drawable.view_main_bottom_btn_record_click);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.height_blue));

				bottom_two_img
						.setImageResource(R.drawable.view_main_bottom_btn_doctor);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_three_img
						.setImageResource(R.drawable.view_main_bottom_btn_me);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_four_img
						.setImageResource(R.drawable.view_main_bottom_btn_consult);
				bottom_four_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				// mainView is null before the first build, so the check also lets the first tap
				// through.
				if (currentView != mainView) {
					loadMainView();
				}
			} else if (v.getId() == R.id.bottom_two_ll) {
				bottom_one_img
						.setImageResource(R.drawable.view_main_bottom_btn_record);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_two_img
						.setImageResource(R.drawable.view_main_bottom_btn_doctor_click);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.height_blue));

				bottom_three_img
						.setImageResource(R.drawable.view_main_bottom_btn_me);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_four_img
						.setImageResource(R.drawable.view_main_bottom_btn_consult);
				bottom_four_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				if (currentView != doctorView) {
					// Each switch to this tab creates a new DoctorView; the same pattern is used
					// for MyView and ZiXunView.
					doctorView = new DoctorView(MainActivity.this);
					basePanelManager.showWindow(doctorView);
					currentView = doctorView;
				}
			} else if (v.getId() == R.id.bottom_three_ll) {
				bottom_one_img
						.setImageResource(R.drawable.view_main_bottom_btn_record);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_two_img
						.setImageResource(R.drawable.view_main_bottom_btn_doctor);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_three_img
						.setImageResource(R.drawable.view_main_bottom_btn_me_click);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.height_blue));

				bottom_four_img
						.setImageResource(R.drawable.view_main_bottom_btn_consult);
				bottom_four_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				if (currentView != myView) {
					myView = new MyView(MainActivity.this);
					basePanelManager.showWindow(myView);
					currentView = myView;
				}
			} else if (v.getId() == R.id.bottom_four_ll) {
				bottom_one_img
						.setImageResource(R.drawable.view_main_bottom_btn_record);
				bottom_one_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_two_img
						.setImageResource(R.drawable.view_main_bottom_btn_doctor);
				bottom_two_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_three_img
						.setImageResource(R.drawable.view_main_bottom_btn_me);
				bottom_three_tv.setTextColor(getResources().getColor(
						R.color.grey_height_small));

				bottom_four_img
						.setImageResource(R.drawable.view_main_bottom_btn_consult_click);
				bottom_four_tv.setTextColor(getResources().getColor(
						R.color.height_blue));

				if (currentView != ziXunView) {
					ziXunView = new ZiXunView(MainActivity.this);
					basePanelManager.showWindow(ziXunView);
					currentView = ziXunView;
				}
			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the inherited showNumber on every resume, whatever a record dialog had set it to.
		showNumber = 3;
		// Paired with JPushInterface.onPause in onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// The receivers are registered in onCreate. Setting them back to null after unregistering
		// keeps a second call from unregistering them again.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		
		if (mBroadcastReceiverData != null) {
			unregisterReceiver(mBroadcastReceiverData);
			mBroadcastReceiverData = null;
		}
	}

	/**
	 * Callback from MainView's record choice. The index is "1", "2" or "3", as handled in
	 * loadMainView.
	 */
	public static interface OnPopResultClick {
		void setOnResultClick(String index);
	}

	@Override
	public void setResultClick() {
		showWaittingDialog();

		if (CurrentIndex.equals("1")) {
			MainPresenter.addRecordSugar(new BasePresenter.ILoadDataUIRunnadle() {

				@Override
				public boolean onPreRun() {
					return false;
				}

				@Override
				public void onPostRun(Object... objects) {
					// The waiting dialog shown above is dismissed before the response is read.
					dissWaittingDialog();
										
					if (objects[0] instanceof NormalRes) {
						NormalRes normalRes = (NormalRes) objects[0];
						Toast.makeText(mActivity, normalRes.msg,
								Toast.LENGTH_SHORT).show();
						if (normalRes.status) {
							Intent intent = new Intent(MainActivity.this,
									SugarDetailActivity.class);
							startActivity(intent);
						}
					}
				}

				@Override
				public void onFailUI(Object... objects) {

				}
			}, typeStr, resultStr, timeStr, SessionManager.getInstance(
					mActivity).loadToken());
		} else if (CurrentIndex.equals("2")) {
			MainPresenter.addDrugRecordPresenter(new BasePresenter.ILoadDataUIRunnadle() {

				@Override
				public boolean onPreRun() {
					return false;
				}

				@Override
				public void onPostRun(Object... objects) {
					// Same handling as the sugar branch, with DrugStatisticsDetailActivity as the
					// detail screen on success.
					dissWaittingDialog();
					if (objects[0] instanceof NormalRes) {
						NormalRes normalRes = (NormalRes) objects[0];
						Toast.makeText(mActivity, normalRes.msg,
								Toast.LENGTH_SHORT).show();
						if (normalRes.status) {
							Intent intent = new Intent(MainActivity.this,
									DrugStatisticsDetailActivity.class);
							startActivity(intent);
						}
					}
				}

				@Override
				public void onFailUI(Object... objects) {

				}
			}, drugResultStr, timeStr, SessionManager.getInstance(mActivity)
					.loadToken());
		} else if (CurrentIndex.equals("3")) {
			MainPresenter.addSportProPresenter(new BasePresenter.ILoadDataUIRunnadle() {

				@Override
				public boolean onPreRun() {
					return false;
				}

				@Override
				public void onPostRun(Object... objects) {
					// Same handling again, with SportDetailActivity as the detail screen on
					// success.
					dissWaittingDialog();
					if (objects[0] instanceof NormalRes) {
						NormalRes normalRes = (NormalRes) objects[0];
						Toast.makeText(mActivity, normalRes.msg,
								Toast.LENGTH_SHORT).show();
						if (normalRes.status) {
							Intent intent = new Intent(MainActivity.this,
									SportDetailActivity.class);
							startActivity(intent);
						}
					}
				}

				@Override
				public void onFailUI(Object... objects) {

				}
			}, strong, sportType, timeStr, SessionManager.getInstance(mActivity)
					.loadToken());
		}
	}

}
