/*
 * Shows the home panel: a profile summary for the signed-in user, four module shortcut labels, and
 * a "more" popup listing the same four modules. The constructor inflates the layout, looks up the
 * views and points every clickable one at the shared clickListener. loadData then fills the text
 * from DataUtil, SessionManager and moduleList, and runs again whenever a
 * "main_view_data_receiver" broadcast arrives. onCreate registers that receiver and onDestroy
 * unregisters it, so the two calls go in pairs. Each click depends on a stored token, and popup
 * choices one to three go to the MainActivity.OnPopResultClick callback set through
 * setOnResultClick.
 */
package com.dalribex.android.diabetes.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.net.INetAsyncTask;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.ModuleData;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class MainView extends BasePanelView implements INetAsyncTask {
	/**
	 * Hosting activity, used for strings, the session, starting activities and registering the
	 * receiver.
	 */
	private BaseActivity mActivity;
	private boolean isStop;

	/**
	 * Module entries supplied by the caller; the first four names label both the shortcut tiles
	 * and the popup rows.
	 */
	private ArrayList<ModuleData> moduleList;

	//顶部
	private TextView name_tv,one_tv,two_tv,three_tv,main_type_one_tv,main_type_two_tv,
	main_type_three_tv,main_type_four_tv;
	private LinearLayout head_right_ll,one_ll,two_ll,three_ll,four_ll, info_ll;
	//个人信息入口
	private RelativeLayout rl;
	private Button btn;
	
	//广播
	private BroadcastReceiver mBroadcastReceiver = null;
	
	public MainView(BaseActivity context, ArrayList<ModuleData> moduleList) {
		super(context);
		this.mActivity = context;
		this.moduleList = moduleList;
		LayoutInflater.from(context).inflate(R.layout.view_main, this, true);
        
        // The lookups come after the inflate into this view, because findViewById searches only
        // the inflated children; the popup rows are wired later, in showPopupWindow.
        name_tv = (TextView)findViewById(R.id.name_tv);
        one_tv = (TextView)findViewById(R.id.one_tv);
        two_tv = (TextView)findViewById(R.id.two_tv);
        three_tv = (TextView)findViewById(R.id.three_tv);
        
        main_type_one_tv = (TextView)findViewById(R.id.main_type_one_tv);
        main_type_two_tv = (TextView)findViewById(R.id.main_type_two_tv);
        main_type_three_tv = (TextView)findViewById(R.id.main_type_three_tv);
        main_type_four_tv = (TextView)findViewById(R.id.main_type_four_tv);

        head_right_ll = (LinearLayout)findViewById(R.id.head_right_ll);
        one_ll = (LinearLayout)findViewById(R.id.one_ll);
        two_ll = (LinearLayout)findViewById(R.id.two_ll);
        three_ll = (LinearLayout)findViewById(R.id.three_ll);
        four_ll = (LinearLayout)findViewById(R.id.four_ll);
        info_ll = (LinearLayout)findViewById(R.id.info_ll);
        rl = (RelativeLayout)findViewById(R.id.rl);
        btn = (Button)findViewById(R.id.btn);

        head_right_ll.setOnClickListener(clickListener);
        one_ll.setOnClickListener(clickListener);
        two_ll.setOnClickListener(clickListener);
        three_ll.setOnClickListener(clickListener);
        four_ll.setOnClickListener(clickListener);
        btn.setOnClickListener(clickListener);
        rl.setOnClickListener(clickListener);
	}

	@Override
	public void onCreate() {
		tryStartNetTack(this);
		
		// The null check keeps a repeated onCreate from registering a second receiver for the same
		// action.
		if(mBroadcastReceiver == null) {
    		mBroadcastReceiver = new BroadcastReceiver() {
    			
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				// Rebuilds the profile text and module labels each time the
    				// "main_view_data_receiver" action is broadcast.
    				loadData();
    			}
    			
    		};
    		mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter("main_view_data_receiver"));
    	}
	}

	@Override
	public void onDestroy() {
		if(mBroadcastReceiver != null) {
    		// Clearing the field after unregistering lets a later onCreate pass its null check and
    		// register again.
    		mActivity.unregisterReceiver(mBroadcastReceiver);
    		mBroadcastReceiver = null;
    	}
		System.gc();
		this.removeAllViews();
	}
	
	/**
	 * One listener serves both the panel's own views and the popup rows, told apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every click first checks for a stored token: with none, the login screen opens
			// whatever was tapped, and none of the id checks below run.
			if (Utils.isEmpty(SessionManager.getInstance(mActivity).loadToken())) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startAddLoginActivity(mActivity, intent);
			} else {
				if(v.getId() == R.id.head_right_ll){//更多
					showPopupWindow(head_right_ll);
				}else if(v.getId() == R.id.one_ll){
					Intent intent = new Intent(mActivity, SugarActivity.class);
					mActivity.startActivity(intent);
				}else if(v.getId() == R.id.two_ll){
					Intent intent = new Intent(mActivity, DrugStatisticsActivity.class);
					mActivity.startActivity(intent);
				}else if(v.getId() == R.id.three_ll){
					Intent intent = new Intent(mActivity, SportActivity.class);
					mActivity.startActivity(intent);
				}else if(v.getId() == R.id.four_ll){
					Intent sugarOther = new Intent(mActivity, OtherActivity.class);
					mActivity.startActivity(sugarOther);
				}else if(v.getId() == R.id.popup_window_one_ll){
					dissPopupWindow();
					if (onPopResultClick != null) {
						onPopResultClick.setOnResultClick("1");
					}
				}else if(v.getId() == R.id.popup_window_two_ll){
					dissPopupWindow();
					if (onPopResultClick != null) {
						onPopResultClick.setOnResultClick("2");
					}
				}else if(v.getId() == R.id.popup_window_three_ll){
					dissPopupWindow();
					if (onPopResultClick != null) {
						onPopResultClick.setOnResultClick("3");
					}
				}else if(v.getId() == R.id.popup_window_four_ll){
					dissPopupWindow();
					Intent sugarOther = new Intent(mActivity, OtherActivity.class);
					mActivity.startActivity(sugarOther);
				}else if (v.getId() == R.id.btn) {//未填写个人信息
					Intent intent = new Intent(mActivity, MyFirstInfoActivity.class);
					intent.putExtra("my_info_receiver", "my_info_receiver");
					mActivity.startActivity(intent);
				}else if (v.getId() == R.id.rl) {
					Intent intent = new Intent(mActivity, MyFirstInfoActivity.class);
					intent.putExtra("my_info_receiver", "my_info_receiver");
					mActivity.startActivity(intent);
				}
			}
		}
	};

	@Override
	public boolean isNeedReStart() {
		return false;
	}

	@Override
	public boolean isStop() {
		return !isStop;
	}

	@Override
	public void start() {
		loadData();
	}
	
	/**
	 * Picks one of two layouts from the stored height. An empty height or "0" counts as no profile
	 * yet, so the details block is hidden and the button leading to profile entry is shown.
	 * Otherwise the details block is filled with name, sex, age, smoking, height, weight and
	 * diabetes type.
	 */
	public void loadData() {
		if (Utils.isEmpty(DataUtil.getInstance().getHeight()) || DataUtil.getInstance().getHeight().equals("0")) {//未填写个人信息
			info_ll.setVisibility(View.GONE);
			btn.setVisibility(View.VISIBLE);
			// An empty name, or one equal to the tip-six string itself, is shown as that string
			// followed by the stored mobile number.
			if (Utils.isEmpty(DataUtil.getInstance().getUsername())) {
				name_tv.setText(mActivity.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(mActivity).loadMobile());
			} else {
				if (DataUtil.getInstance().getUsername().equals(mActivity.getString(R.string.main_view_record_tip_six_value))) {
					name_tv.setText(mActivity.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(mActivity).loadMobile());
				} else {
					name_tv.setText(DataUtil.getInstance().getUsername());
				}
			}
		}else{
			info_ll.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
			//姓名，人群类型（男或女，xx岁）（有无吸烟习惯），身高，体重
			if (Utils.isEmpty(DataUtil.getInstance().getUsername())) {
				name_tv.setText(mActivity.getString(R.string.main_view_record_tip_six_value) + SessionManager.getInstance(mActivity).loadMobile());
			} else {
				name_tv.setText(DataUtil.getInstance().getUsername());
			}
			
			Calendar cal = Calendar.getInstance();
			int currentYear = cal.get(Calendar.YEAR);
			
			String birthYear = "";
			if (!Utils.isEmpty(DataUtil.getInstance().getBirthday()) && DataUtil.getInstance().getBirthday().length() >= 4) {
				birthYear = DataUtil.getInstance().getBirthday().substring(0, 4);
			}
			// Age stays 0 when no birth year is stored. Otherwise the birth year counts as year
			// one: a birth year equal to currentYear gives 1, and one ten years earlier gives 11.
			// A birth year after the current year is clamped to 0 instead of going negative.
			int age = 0;
			if (!Utils.isEmpty(birthYear)) {
				age = currentYear - Integer.parseInt(birthYear) + 1;
				if (age < 0) {
					age = 0;
				}
			}
			
			// An Issmoke value of "0" selects the tip-two format and any other value the tip-three
			// format. A sex of "1" fills it with the boy string and any other value with the girl
			// string, followed by the age.
			if (DataUtil.getInstance().getIssmoke().equals("0")) {
				if (DataUtil.getInstance().getSex().equals("1")) {
					one_tv.setText(mActivity.getString(R.string.main_view_record_tip_two_value, 
							mActivity.getString(R.string.main_view_record_tip_sex_boy_value), age + ""));
				}else {
					one_tv.setText(mActivity.getString(R.string.main_view_record_tip_two_value, 
							mActivity.getString(R.string.main_view_record_tip_sex_girl_value), age + ""));
				}
			}else {
				if (DataUtil.getInstance().getSex().equals("1")) {
					one_tv.setText(mActivity.getString(R.string.main_view_record_tip_three_value, 
							mActivity.getString(R.string.main_view_record_tip_sex_boy_value), age + ""));
				}else {
					one_tv.setText(mActivity.getString(R.string.main_view_record_tip_three_value, 
							mActivity.getString(R.string.main_view_record_tip_sex_girl_value), age + ""));
				}
			}
			
			// Height and weight go into the tip-four format as the stored strings, without
			// conversion.
			two_tv.setText(mActivity.getString(R.string.main_view_record_tip_four_value, DataUtil.getInstance().getHeight(), DataUtil.getInstance().getWeight()));
			
			//糖尿病类型
			three_tv.setText(DataUtil.getInstance().getDiabetesname());
		}
    	
    	// Indices 0 to 3 are read, so a list of fewer than four entries leaves the labels as they are.
    	if (moduleList != null && moduleList.size() > 3) {
    		main_type_one_tv.setText(moduleList.get(0).name);
            main_type_two_tv.setText(moduleList.get(1).name);
            main_type_three_tv.setText(moduleList.get(2).name);
            main_type_four_tv.setText(moduleList.get(3).name);
		}
	}
	
	/**
	 * Receiver for popup choices one to three; it stays null until setOnResultClick is called.
	 */
	private MainActivity.OnPopResultClick onPopResultClick;
	
	public void setOnResultClick(MainActivity.OnPopResultClick onPopResultClick){
		this.onPopResultClick = onPopResultClick;
	}
	
	/**
	 * Built on the first show and then reused, so its row labels keep the module names read at
	 * that time.
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Does nothing while moduleList is null or holds fewer than four entries.
	 */
	private void showPopupWindow(View v) {
		if (moduleList != null && moduleList.size() > 3) {
			if (popupWindow == null) {
				// The popup content is inflated with no parent. Its rows get the panel's
				// clickListener, so their clicks go through the same token check.
				LayoutInflater inflater = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.popup_window_main_view,
						null);

				LinearLayout popup_window_one_ll = (LinearLayout) view.findViewById(R.id.popup_window_one_ll);
				LinearLayout popup_window_two_ll = (LinearLayout) view.findViewById(R.id.popup_window_two_ll);
				LinearLayout popup_window_three_ll = (LinearLayout) view.findViewById(R.id.popup_window_three_ll);
				LinearLayout popup_window_four_ll = (LinearLayout) view.findViewById(R.id.popup_window_four_ll);
				
				TextView popup_window_one_tv = (TextView) view.findViewById(R.id.popup_window_one_tv);
				TextView popup_window_two_tv = (TextView) view.findViewById(R.id.popup_window_two_tv);
				TextView popup_window_three_tv = (TextView) view.findViewById(R.id.popup_window_three_tv);
				TextView popup_window_four_tv = (TextView) view.findViewById(R.id.popup_window_four_tv);
				
				popup_window_one_ll.setOnClickListener(clickListener);
				popup_window_two_ll.setOnClickListener(clickListener);
				popup_window_three_ll.setOnClickListener(clickListener);
				popup_window_four_ll.setOnClickListener(clickListener);
				
				popup_window_one_tv.setText(moduleList.get(0).name);
				popup_window_two_tv.setText(moduleList.get(1).name);
				popup_window_three_tv.setText(moduleList.get(2).name);
				popup_window_four_tv.setText(moduleList.get(3).name);
				
				popupWindow = new PopupWindow(view,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			
			// Setting focusable and outside-touchable, together with a background drawable, lets a
			// touch outside the popup close it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			popupWindow.showAsDropDown(v);
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0],
					location[1] + popupWindow.getHeight());
		}
	}

	/**
	 * Does nothing when the popup has not been built yet.
	 */
	public void dissPopupWindow(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
