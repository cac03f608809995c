/*
 * Collects a user's first profile: name, sex, height, weight, birthday, smoking, diabetes type and
 * doctor, then submits it through UserPresenter. On success the values are copied into the
 * DataUtil singleton, two broadcasts are sent and the screen closes. The birthday comes from a
 * bottom dialog of three wheels that share the selectYear/selectMonth/selectDay indexes and the
 * yearWheelData arrays; when a scroll finishes, the month and day arrays are rebuilt so no date
 * past today can be picked. An intent extra "my_info_receiver" turns the screen into an edit form
 * prefilled from DataUtil. Without extras it is a first-run form with no back button.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.DiabetesTypeData;
import com.dalribex.android.diabetes.http.model.MainRes;
import com.dalribex.android.diabetes.http.model.MyFirstInfoRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;
import com.dalribex.android.diabetes.http.presenter.UserPresenter;
import com.dalribex.android.diabetes.ui.adapter.DiabetesTypeAdapter;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.utils.YearWheelData;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 完善信息
 */
public class MyFirstInfoActivity extends BaseActivity implements OnWheelChangedListener,INetAsyncTask {

	/**
	 * Not assigned anywhere in this class, so it stays false, and isStop() returns its negation.
	 */
	private boolean isStop;
	private RadioGroup group_rg;
	private EditText weight_et, height_et, name_et;
	private WheelView year_wheel, month_wheel, day_wheel;
	private TextView date_tv, right_tv, date_cancle_tv, date_ok_tv,add_doctor_tv;
	private RadioButton boy_rb, girl_rb;
	private Button submit_btn, no_smoking_btn, smoking_btn,add_doctor_btn;
	private GridView gridView;

	private View headView, view;
	private LinearLayout dateLl;
	/**
	 * "1" means the boy button and "2" the girl button; onCreate falls back to "1" for any other
	 * stored value.
	 */
	private String sexStr = "1";// 性别
	/**
	 * "0" is non-smoking and "1" is smoking, set by the two toggle buttons.
	 */
	private String smokeStr = "0";// 没有吸烟
	/**
	 * Diabetes type id sent on submit and stored on success; it changes only when the submit loop
	 * finds a matching type in list.
	 */
	private String typeStr = "0";
	/**
	 * Name of the matched type, stored with typeStr after a successful submit.
	 */
	private String typeName;
	/**
	 * Shared backing list of the grid adapter, emptied in newContentView and filled in start().
	 */
	private ArrayList<DiabetesTypeData> list = new ArrayList<DiabetesTypeData>();
	private DiabetesTypeAdapter diabetesTypeAdapter;
	/**
	 * Taken from the "my_info_receiver" extra; when it equals "my_info_receiver", the screen edits
	 * an existing profile instead of running the first-time flow.
	 */
	private String receiverStr;
	private ArrayWheelAdapter<String> yearAdapter, monthAdapter, dayAdapter;
	private Dialog yearDialog;
	/**
	 * Captured once in onCreate, so the "today" limits in updateMonth and updateDays stay fixed
	 * while this activity lives.
	 */
	private Calendar cal;

	@Override
	protected String getContentTitle() {
		return getString(R.string.my_info_view_title_value);
	}

	@Override
	protected View newContentView(Bundle savedInstanceState) {

		// Both views are inflated without a parent; headView holds the right-hand header text and
		// is handed to setRightView in onCreate.
		view = getLayoutInflater().inflate(R.layout.activity_my_first_info, null);
		headView = getLayoutInflater().inflate(R.layout.header_right_text_view, null);

		dateLl = (LinearLayout) view.findViewById(R.id.dateLl);
		right_tv = (TextView) headView.findViewById(R.id.right_tv);
		date_tv = (TextView) view.findViewById(R.id.date_tv);
		add_doctor_tv = (TextView) view.findViewById(R.id.add_doctor_tv);

		name_et = (EditText) view.findViewById(R.id.name_et);
		height_et = (EditText) view.findViewById(R.id.height_et);
		weight_et = (EditText) view.findViewById(R.id.weight_et);
		group_rg = (RadioGroup) view.findViewById(R.id.group_rg);
		boy_rb = (RadioButton) view.findViewById(R.id.boy_rb);
		girl_rb = (RadioButton) view.findViewById(R.id.girl_rb);
		no_smoking_btn = (Button) view.findViewById(R.id.no_smoking_btn);
		smoking_btn = (Button) view.findViewById(R.id.smoking_btn);
		submit_btn = (Button) view.findViewById(R.id.submit_btn);
		add_doctor_btn = (Button) view.findViewById(R.id.add_doctor_btn);
		gridView = (GridView) view.findViewById(R.id.gridView);
		
		// Hidden until a doctor name exists; onCreate and onResume show it again when DataUtil has
		// one.
		add_doctor_tv.setVisibility(View.GONE);
		
		dateLl.setOnClickListener(ol);
		no_smoking_btn.setOnClickListener(ol);
		smoking_btn.setOnClickListener(ol);
		submit_btn.setOnClickListener(ol);
		add_doctor_btn.setOnClickListener(ol);
		add_doctor_tv.setOnClickListener(ol);
		
		// Keeps height a whole number from 1 to 250 as the user types. Each setText fires this
		// watcher again with the new text, so corrections chain: "300" becomes "250", "07" becomes
		// "7", and "00" fails the leading-zero test (its value is 0) and becomes "1".
		height_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(!Utils.isEmpty(s.toString().trim()) && Integer.parseInt(s.toString().trim())>250){
					height_et.setText("250");
				}
				if(!Utils.isEmpty(s.toString().trim())&&s.toString().trim().startsWith("0")&&Integer.parseInt(s.toString().trim())!=0){
					height_et.setText(Integer.parseInt(s.toString().trim())+"");
				}
				if(!Utils.isEmpty(s.toString().trim())&&Integer.parseInt(s.toString().trim())==0){
					height_et.setText("1");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// Same idea as the height watcher but with floats and an upper limit of 200, so "250.5"
		// becomes "200".
		weight_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone decimal point is no number yet.
				if(".".equals(s.toString().trim())){
					return;
				}
				if(!Utils.isEmpty(s.toString().trim())&&Float.parseFloat(s.toString().trim())>200){
					
					weight_et.setText("200");
						
				}
				// Leading zeros are removed by re-parsing, so "05" becomes "5.0" because that is
				// how Float prints; "0.5" already reads so and stays. Over 200 is clamped to "200",
				// and 0 becomes "1".
				if(!Utils.isEmpty(s.toString().trim())&&s.toString().trim().startsWith("0")&&!s.toString().trim().startsWith("0.")&&Float.parseFloat(s.toString().trim())!=0f){
					weight_et.setText(Float.parseFloat(s.toString().trim())+"");
				}
				if(!Utils.isEmpty(s.toString().trim())&&Float.parseFloat(s.toString().trim())==0f){
					weight_et.setText("1");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The header text skips the form and opens MainActivity without submitting; onCreate
		// disables it in edit mode.
		right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFirstInfoActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The radio buttons use custom drawables, so the checked and unchecked images are swapped
		// by hand together with sexStr.
		group_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.boy_rb) {
					sexStr = "1";
					boy_rb.setButtonDrawable(R.drawable.view_login_agree);
					girl_rb.setButtonDrawable(R.drawable.view_login_agree_not);
				} else if (checkedId == R.id.girl_rb) {
					sexStr = "2";

					girl_rb.setButtonDrawable(R.drawable.view_login_agree);
					boy_rb.setButtonDrawable(R.drawable.view_login_agree_not);
				}
			}
		});
		// Emptied before the adapter is created; start() later appends the types to this same list
		// instance.
		list.clear();

		diabetesTypeAdapter = new DiabetesTypeAdapter(this, list);
		gridView.setAdapter(diabetesTypeAdapter);
		return view;
	}

	/**
	 * One listener serves the form buttons and the date dialog's cancel and OK texts, which
	 * showYearDialog attaches each time it builds the dialog.
	 */
	View.OnClickListener ol = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The two smoking buttons act as a pair: the chosen one gets the blue background and
			// white text, and the other gets the dialog background and grey hint text.
			if (v.getId() == R.id.no_smoking_btn) {

				smokeStr = "0";
				no_smoking_btn.setBackgroundResource(R.drawable.blue_bg);
				smoking_btn.setBackgroundResource(R.drawable.dialog_bg);
				no_smoking_btn.setTextColor(getResources().getColor(R.color.white));
				smoking_btn.setTextColor(getResources().getColor(R.color.grey_hint));

			} else if (v.getId() == R.id.smoking_btn) {
				smokeStr = "1";
				smoking_btn.setBackgroundResource(R.drawable.blue_bg);
				no_smoking_btn.setBackgroundResource(R.drawable.dialog_bg);
				smoking_btn.setTextColor(getResources().getColor(R.color.white));
				no_smoking_btn.setTextColor(getResources().getColor(R.color.grey_hint));
			} else if (v.getId() == R.id.submit_btn) {

				// Checks run in a fixed order (name empty, name longer than 8 characters after
				// trimming, height, birthday, weight, doctor id), and only the first failure is
				// shown as a toast. Nothing is sent until all of them pass.
				if (Utils.isEmpty(name_et.getText().toString().trim())) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_name_error_value),
							Toast.LENGTH_SHORT).show();
				} else if (name_et.getText().toString().trim().length()>8) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_error_value),
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(height_et.getText().toString().trim())) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_height_error_value),
							Toast.LENGTH_SHORT).show();

				} else if (Utils.isEmpty(date_tv.getText().toString().trim())) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_date_error_value),
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(weight_et.getText().toString().trim())) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_weight_error_value),
							Toast.LENGTH_SHORT).show();
				} else if (Utils.isEmpty(DataUtil.getInstance().getDoctorId())) {
					Toast.makeText(mActivity,
							getString(R.string.my_info_view_doctor_error_value),
							Toast.LENGTH_SHORT).show();
				}

				else {

					// indexStr holds the chosen type id. When no type in list has it, typeStr keeps
					// its previous value (initially "0") and typeName stays unset.
					for (DiabetesTypeData diabetesTypeData : list) {
						if (diabetesTypeData.typeId.equals(diabetesTypeAdapter.indexStr)) {
							typeStr = diabetesTypeData.typeId;
							typeName = diabetesTypeData.name;
						}
					}
					// The waiting dialog is closed only in onPostRun; onFailUI is empty.
					showWaittingDialog();

					// Arguments in order: token, name, sex, height, birthday, weight, smoking,
					// type id, doctor id and doctor name. The birthday text has its year and month
					// unit strings replaced by "-" and its day unit removed, so year 1990, month 5
					// and day 3 with their units become "1990-5-3".
					UserPresenter.myFirstInfoPresenter(new BasePresenter.ILoadDataUIRunnadle() {

						@Override
						public boolean onPreRun() {

							return false;
						}

						@Override
						public void onFailUI(Object... params) {

						}

						@Override
						public void onPostRun(Object... params) {

							dissWaittingDialog();
							// Only a MyFirstInfoRes result is handled; any other object in
							// params[0] leaves the waiting dialog closed and the screen unchanged.
							if (params[0] instanceof MyFirstInfoRes) {

								MyFirstInfoRes res = (MyFirstInfoRes) params[0];
								if (res != null) {
									if (res.status) {
										// The local profile is updated only after the server
										// accepts it, using the same converted birthday format
										// that was sent.
										DataUtil.getInstance().setDiabetestype(typeStr);
										DataUtil.getInstance().setDiabetesname(typeName);
										DataUtil.getInstance().setHeight(height_et.getText().toString().trim());
										DataUtil.getInstance().setIssmoke(smokeStr);
										DataUtil.getInstance().setSex(sexStr);
										DataUtil.getInstance().setUsername(name_et.getText().toString().trim());
										DataUtil.getInstance().setWeight(weight_et.getText().toString().trim());
										DataUtil.getInstance()
												.setBirthday(date_tv.getText().toString().trim()
														.replace(getString(R.string.year_value), "-")
														.replace(getString(R.string.month_value), "-")
														.replace(getString(R.string.day_value), ""));
										Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
										clearLoginActivitys();
										// In edit mode the activity just finishes and returns to
										// its caller; otherwise MainActivity is started first.
										if (Utils.isEmpty(receiverStr) || !receiverStr.equals("my_info_receiver")) {
											Intent intent = new Intent(MyFirstInfoActivity.this, MainActivity.class);
											startActivity(intent);
										}

										// These two broadcasts let other screens reload their
										// profile data and picture after the change.
										sendBroadcast(new Intent("main_view_data_receiver"));
										sendBroadcast(new Intent("my_info_pic_receiver"));
										finish();
									} else {
										Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
										// Code "10029" sends the user to LoginActivity after a 100
										// ms sleep on the thread running this callback; other
										// failure codes only show the message.
										if (res.code.equals("10029")) {
											try {
												Thread.sleep(100);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											Intent intent = new Intent(MyFirstInfoActivity.this, LoginActivity.class);
											startAddLoginActivity(MyFirstInfoActivity.this, intent);
										}

									}
								}
							}

						}
					}, SessionManager.getInstance(mActivity).loadToken(),
                            name_et.getText().toString().trim(), sexStr, height_et.getText().toString().trim(), date_tv
									.getText().toString().trim().replace(getString(R.string.year_value), "-")
									.replace(getString(R.string.month_value), "-")
									.replace(getString(R.string.day_value), ""), weight_et.getText().toString().trim(),
                            smokeStr, typeStr,DataUtil.getInstance().getDoctorId(),DataUtil.getInstance().getDoctor());

				}
			} else if (v.getId() == R.id.dateLl) {
				// The birthday row opens the wheel dialog; the date text changes only when OK is
				// pressed.
				showYearDialog();
			} else if (v.getId() == R.id.date_cancle_tv) {
				disYearDialog();
			} else if (v.getId() == R.id.date_ok_tv) {
				// The dialog is dismissed first, but the wheel arrays and selected indexes stay in
				// place for the text built next.
				disYearDialog();

				// Joins the three entries at the selected indexes, each still carrying its unit
				// string; submit strips those units later to get the dashed form.
				date_tv.setText(new StringBuilder().append(yearWheelData.mYearDatas[selectYear])
						.append(yearWheelData.mMonthDatas[selectMonth]).append(yearWheelData.mDayDatas[selectDay])
						.toString());

			}
			else if (v.getId() == R.id.add_doctor_btn) {
		        
		        // Both doctor controls open SelectDoctorActivity; the choice comes back through
		        // DataUtil and is read in onResume.
		        Intent intent = new Intent(MyFirstInfoActivity.this,SelectDoctorActivity.class);
		        
		        startActivity(intent);
		        
			}
			else if (v.getId() == R.id.add_doctor_tv) {
		        
		        Intent intent = new Intent(MyFirstInfoActivity.this,SelectDoctorActivity.class);
		        
		        startActivity(intent);
		        
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as the INetAsyncTask whose start() prepares the wheel data and
		// loads the diabetes types.
		tryStartNetTack(this);
		cal = Calendar.getInstance();
		
		// Enabled by default; only edit mode turns the header skip text off.
		setRightButtonEnabled(true);
		setRightView(headView);
		
		// Extras present with the edit marker prefill the form from DataUtil. Extras present with
		// any other value keep the first-run controls with the back button. No extras at all
		// removes the back button.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			receiverStr = bundle.getString("my_info_receiver");
			if (!Utils.isEmpty(receiverStr) && receiverStr.equals("my_info_receiver")) {
				setRightButtonEnabled(false);
				
				if (!Utils.isEmpty(DataUtil.getInstance().getUsername())) {
					name_et.setText(DataUtil.getInstance().getUsername());
				}
				if (!Utils.isEmpty(DataUtil.getInstance().getSex())) {
					sexStr = DataUtil.getInstance().getSex();
					if (sexStr.equals("1")) {
						boy_rb.setButtonDrawable(R.drawable.view_login_agree);
						girl_rb.setButtonDrawable(R.drawable.view_login_agree_not);
					} else if (sexStr.equals("2")) {

						girl_rb.setButtonDrawable(R.drawable.view_login_agree);
						boy_rb.setButtonDrawable(R.drawable.view_login_agree_not);
					} else {
						sexStr = "1";
						boy_rb.setButtonDrawable(R.drawable.view_login_agree);
						girl_rb.setButtonDrawable(R.drawable.view_login_agree_not);

					}
				}
				if (!Utils.isEmpty(DataUtil.getInstance().getBirthday())) {
					date_tv.setText(DataUtil.getInstance().getBirthday());
				}
				// A stored height or weight of "0" is treated as unset, so the field stays empty
				// instead of holding a value the watchers would turn into "1".
				if (!Utils.isEmpty(DataUtil.getInstance().getHeight()) && !DataUtil.getInstance().getHeight().equals("0")) {
					height_et.setText(DataUtil.getInstance().getHeight());
				}
				if (!Utils.isEmpty(DataUtil.getInstance().getWeight()) && !DataUtil.getInstance().getWeight().equals("0")) {
					weight_et.setText(DataUtil.getInstance().getWeight());
				}
				if (!Utils.isEmpty(DataUtil.getInstance().getIssmoke())) {
					smokeStr = DataUtil.getInstance().getIssmoke();
					if (smokeStr.equals("0")) {
						no_smoking_btn.setBackgroundResource(R.drawable.blue_bg);
						smoking_btn.setBackgroundResource(R.drawable.dialog_bg);
						no_smoking_btn.setTextColor(getResources().getColor(R.color.white));
						smoking_btn.setTextColor(getResources().getColor(R.color.grey_hint));

					} else if (smokeStr.equals("1")) {
						smoking_btn.setBackgroundResource(R.drawable.blue_bg);
						no_smoking_btn.setBackgroundResource(R.drawable.dialog_bg);
						smoking_btn.setTextColor(getResources().getColor(R.color.white));
						no_smoking_btn.setTextColor(getResources().getColor(R.color.grey_hint));
					}
				}

				if (!Utils.isEmpty(DataUtil.getInstance().getDiabetestype())) {
					// The stored diabetes type id preselects that type.
					diabetesTypeAdapter.indexStr = DataUtil.getInstance().getDiabetestype();
				}if (!Utils.isEmpty(DataUtil.getInstance().getDoctor())) {
					add_doctor_btn.setText(DataUtil.getInstance().getDoctor());
					add_doctor_tv.setVisibility(View.VISIBLE);
				}
				else{
					add_doctor_tv.setVisibility(View.GONE);
				}
			}
		} else {
			// First-run without extras: the left button is cleared and disabled, so leaving is
			// possible only through the skip text or a successful submit.
			setLeftButton(null, 0);
			setLeftButtonEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again after SelectDoctorActivity closes, so the button shows the newly chosen
		// doctor name.
		if (!Utils.isEmpty(DataUtil.getInstance().getDoctor())) {
			add_doctor_btn.setText(DataUtil.getInstance().getDoctor());
			add_doctor_tv.setVisibility(View.VISIBLE);
		}
		else{
			add_doctor_tv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == year_wheel) {
			selectYear = newValue;
			selectMonth = 0;
			selectDay = 0;
			setYearColor(yearWheelData.mYearDatas[newValue], yearAdapter);
			setMonthColor(yearWheelData.mMonthDatas[0], monthAdapter);
			setDayColor(yearWheelData.mDayDatas[0], dayAdapter);
			month_wheel.setCurrentItem(0);
			day_wheel.setCurrentItem(0);
		} else if (wheel == month_wheel) {
			selectMonth = newValue;
			selectDay = 0;
			setMonthColor(yearWheelData.mMonthDatas[newValue], monthAdapter);
			setDayColor(yearWheelData.mDayDatas[0], dayAdapter);
			day_wheel.setCurrentItem(0);
		}

		else if (wheel == day_wheel) {
			selectDay = newValue;

			setDayColor(yearWheelData.mDayDatas[0], dayAdapter);

		}

	}

	/**
	 * Rebuilds the shared month array for the given year: all 12 months normally, or only up to
	 * the current month when the year is the current one, so in May there are 5 entries. Entries
	 * are (i + 1) plus the month unit, with no zero padding. A new adapter replaces monthAdapter
	 * so the colour methods read the new views.
	 */
	public void updateMonth(int year) {

		int currentyear = cal.get(Calendar.YEAR);
		yearWheelData.mMonthDatas = null;
		if (year == currentyear) {//当前年份
			int currentMonth = cal.get(Calendar.MONTH) + 1;
			yearWheelData.mMonthDatas = new String[currentMonth];
			for (int i = 0; i < currentMonth; i++) {
				yearWheelData.mMonthDatas[i] = (i + 1) + BaseApplictaion.getInstance().getString(R.string.month_value);
			}
		} else {
			yearWheelData.mMonthDatas = new String[12];
			for (int i = 0; i < 12; i++) {
				yearWheelData.mMonthDatas[i] = (i + 1) + BaseApplictaion.getInstance().getString(R.string.month_value);
			}
		}
		monthAdapter = new ArrayWheelAdapter<String>(MyFirstInfoActivity.this, yearWheelData.mMonthDatas);

		month_wheel.setViewAdapter(monthAdapter);

	}

	/**
	 * Rebuilds the shared day array: maxday entries from Utils.getDays for a past year and month,
	 * or just up to today's date in the current year and month, so on the 17th there are 17
	 * entries. month is 1-based, to match Calendar.MONTH + 1.
	 */
	public void updateDays(int year, int month) {
		int maxday = Utils.getInstance().getDays(year, month);

		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int currentyear = cal.get(Calendar.YEAR);
		yearWheelData.mDayDatas = null;
		if (month == currentMonth && year == currentyear) {//当前年月

			int currentDay = cal.get(Calendar.DATE);

			yearWheelData.mDayDatas = new String[currentDay];
			maxday = currentDay;
		} else {
			yearWheelData.mDayDatas = new String[maxday];
		}

		for (int i = 0; i < maxday; i++) {
			yearWheelData.mDayDatas[i] = (i + 1) + BaseApplictaion.getInstance().getString(R.string.day_value);
		}

		dayAdapter = new ArrayWheelAdapter<String>(MyFirstInfoActivity.this, yearWheelData.mDayDatas);
		day_wheel.setViewAdapter(dayAdapter);

	}

	/**
	 * Walks the adapter's year item views and paints the one whose text equals curriteItemText in
	 * opaque ARGB blue and the rest in grey. The month and day versions below do the same with
	 * their own view lists.
	 */
	public void setYearColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getYearListView();

		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff3abfee);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	public void setMonthColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getMonthListView();

		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff3abfee);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}

	public void setDayColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getDayListView();

		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xff3abfee);
			} else {
				textvew.setTextColor(0xff585858);
			}
		}
	}



	/**
	 * Ignored on fast double clicks. The wheel arrays are reinitialised only if one of them is
	 * missing. Each call builds a new dialog with new wheels, listeners and adapters, and the year
	 * wheel starts at index 70.
	 */
	public void showYearDialog() {
		if (!Utils.isFastDoubleClick()) {
			if (yearWheelData == null || yearWheelData.mYearDatas == null || yearWheelData.mMonthDatas == null || yearWheelData.mDayDatas == null) {
				yearWheelData = YearWheelData.getInstance();
				yearWheelData.initDate();
			}

		
			// Also given to yearAdapter.currentIndex, so the adapter and the year wheel start on
			// the same item.
			selectYear = 70;
			yearDialog = new Dialog(MyFirstInfoActivity.this, R.style.CustomDialog);
			yearDialog.setContentView(R.layout.dialog_year_confirm);
			date_cancle_tv = (TextView) yearDialog.findViewById(R.id.date_cancle_tv);
			date_ok_tv = (TextView) yearDialog.findViewById(R.id.date_ok_tv);
			year_wheel = (WheelView) yearDialog.findViewById(R.id.year_wheel);
			month_wheel = (WheelView) yearDialog.findViewById(R.id.month_wheel);
			day_wheel = (WheelView) yearDialog.findViewById(R.id.day_wheel);
			yearDialog.setCanceledOnTouchOutside(true);

			date_cancle_tv.setOnClickListener(ol);
			date_ok_tv.setOnClickListener(ol);

			year_wheel.addChangingListener(this);
			month_wheel.addChangingListener(this);
			day_wheel.addChangingListener(this);

			yearAdapter = new ArrayWheelAdapter<String>(MyFirstInfoActivity.this, yearWheelData.mYearDatas);
			yearAdapter.currentIndex = selectYear;
			yearAdapter.currentStr = "yearAdapter";

			year_wheel.setViewAdapter(yearAdapter);

			monthAdapter = new ArrayWheelAdapter<String>(MyFirstInfoActivity.this, yearWheelData.mMonthDatas);
			month_wheel.setViewAdapter(monthAdapter);

			dayAdapter = new ArrayWheelAdapter<String>(MyFirstInfoActivity.this, yearWheelData.mDayDatas);
			day_wheel.setViewAdapter(dayAdapter);

			
			year_wheel.setVisibleItems(5);
			month_wheel.setVisibleItems(5);
			day_wheel.setVisibleItems(5);
			// Month and day go to index 0 before the year is set, so all three wheels start at the
			// first item of their arrays.
			month_wheel.setCurrentItem(0);
			day_wheel.setCurrentItem(0);
			year_wheel.setCurrentItem(selectYear);
			// When the year wheel stops, the three wheels are highlighted and then the months and
			// days are rebuilt for the chosen year. The year number is found by removing the year
			// unit from its entry, so 1990 plus the unit parses to 1990. updateMonth runs first,
			// so updateDays reads the new month array at selectMonth, which onChanged has already
			// reset to 0.
			year_wheel.addScrollingListener(new OnWheelScrollListener() {

				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentTextYear = yearWheelData.mYearDatas[selectYear];
					String currentTextMonth = yearWheelData.mMonthDatas[selectMonth];
					String currentTextDay = yearWheelData.mDayDatas[selectDay];

				
					setYearColor(currentTextYear, yearAdapter);
					setMonthColor(currentTextMonth, monthAdapter);
					setDayColor(currentTextDay, dayAdapter);
					updateMonth(Integer.parseInt(yearWheelData.mYearDatas[selectYear].replaceAll(
							getString(R.string.year_value), "")));
					updateDays(
							Integer.parseInt(yearWheelData.mYearDatas[selectYear].replaceAll(
									getString(R.string.year_value), "")),
							Integer.parseInt(yearWheelData.mMonthDatas[selectMonth].replaceAll(
									getString(R.string.month_value), "")));
				}
			});
			// When the month wheel stops, only the day array is rebuilt, using the current year
			// and month entries with their units removed.
			month_wheel.addScrollingListener(new OnWheelScrollListener() {

			
				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {

					String currentTextMonth = yearWheelData.mMonthDatas[selectMonth];
					String currentTextDay = yearWheelData.mDayDatas[selectDay];

					setMonthColor(currentTextMonth, monthAdapter);
					setDayColor(currentTextDay, dayAdapter);
					updateDays(
							Integer.parseInt(      yearWheelData.mYearDatas[selectYear].replaceAll(getString(R.string.year_value), "")),
							Integer.parseInt(    yearWheelData.mMonthDatas[selectMonth].replaceAll(getString(R.string.month_value), "")));
				}
			});
			// The day wheel only changes the highlight; no arrays depend on the day.
			day_wheel.addScrollingListener(new OnWheelScrollListener() {

				
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentTextDay = yearWheelData.mDayDatas[selectDay];
					setDayColor(currentTextDay, dayAdapter);
				}
			});
			// Makes the dialog full width, as tall as its content and anchored to the bottom with
			// its own animation; this must happen before show().
			Window window = yearDialog.getWindow();
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			yearDialog.show();
		}
	}

	/**
	 * Safe to call twice: the field is nulled after dismissing, so a second cancel or OK does
	 * nothing.
	 */
	public void disYearDialog() {
		if (yearDialog != null && yearDialog.isShowing()) {
			yearDialog.dismiss();
			yearDialog = null;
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

	/**
	 * Rebuilds the wheel arrays, then fills the type list from MainActivity's static list when it
	 * has entries, or else fetches the main data and appends its diabetesTypeList. A failed status
	 * shows the server message and leaves the grid empty.
	 */
	@Override
	public void start() {
		
		yearWheelData = YearWheelData.getInstance();
		yearWheelData.initDate();
		
		
		if(MainActivity.diabetesTypelist!=null&&MainActivity.diabetesTypelist.size()>0){
			list.addAll(MainActivity.diabetesTypelist);
			diabetesTypeAdapter.notifyDataSetChanged();
		}else{

	
			showLoadingView();
	        MainPresenter.mainViewPresenter(new BasePresenter.ILoadDataUIRunnadle() {
	            
				@Override
	            public boolean onPreRun() {
					return false;
				}
	            
				@Override
	            public void onFailUI(Object... params) {
	            }
	            
				@Override
	            public void onPostRun(Object... params) {
					hideLoadAndRetryView();
					if (params[0] instanceof MainRes) {
		                
		                MainRes res = (MainRes) params[0];
		                if (res != null) {
		                    if (res.status) {
		                        list.addAll(res.data.diabetesTypeList);
		                        diabetesTypeAdapter.notifyDataSetChanged();
		                        clearLoginActivitys();
		                    } else {
		                        Toast.makeText(mActivity, res.msg, Toast.LENGTH_SHORT).show();
		                    }
		                }
		            }
				}
			});
		}

	}
	
	/**
	 * Resets the shared selection indexes and clears the shared YearWheelData instance, so later
	 * users of it start from fresh data.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectYear = 0;
		selectMonth = 0;
		selectDay = 0;
		yearWheelData.clearData();
	}
}
