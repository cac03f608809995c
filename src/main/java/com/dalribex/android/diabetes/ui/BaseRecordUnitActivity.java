/*
 * Abstract activity that shows a bottom-anchored dialog with three linked wheels for picking a
 * record time, then hands the result to subclasses through timeStr and setResultClick. year_wheel,
 * month_wheel and day_wheel display the mDayDatas, mHourDatas and mMinuteDatas arrays of a
 * MeasureTimeWheelData, and selectYear, selectMonth and selectDay hold their indexes. When a wheel
 * stops scrolling, the wheels after it are rebuilt by updateTime and updateMinute, which take
 * their limits from the current hour and minute when today is chosen. Confirming builds timeStr,
 * resets the indexes to 0 and calls setResultClick; when showNumber is 1, only the first column is
 * shown and returned.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.utils.MeasureTimeWheelData;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseRecordUnitActivity extends BaseActivity implements OnWheelChangedListener {

	/**
	 * 时间轮盘
	 */
	private WheelView year_wheel;
	private WheelView month_wheel;
	private WheelView day_wheel;
	private ArrayWheelAdapter<String> yearAdapter;
	private ArrayWheelAdapter<String> monthAdapter;
	private ArrayWheelAdapter<String> dayAdapter;
	private TextView date_cancle_tv;
	private TextView date_ok_tv;
	private Dialog yearDialog;
	/**
	 * 最终需要展示到界面上的string
	 */
	public String timeStr = "";
	/**
	 * Read by showTimeDialog and the confirm handler. A value of 1 shows only year_wheel and makes
	 * timeStr that wheel's entry alone; any other value uses all three wheels.
	 */
	public int showNumber = 3;// 显示多少列数字

	/**
	 * Created once with the activity and not refreshed in this class, so every hour and minute
	 * derived here comes from that single instant.
	 */
	private Calendar cal = Calendar.getInstance();

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only records the new index and recolors that wheel; rebuilding the dependent wheels
		// waits for the scroll listeners set up in showTimeDialog.
		if (wheel == year_wheel) {
			selectYear = newValue;
			setYearColor(measureTimeWheelData.mDayDatas[newValue], yearAdapter);
		} else if (wheel == month_wheel) {
			selectMonth = newValue;
			setMonthColor(measureTimeWheelData.mHourDatas[newValue], monthAdapter);
		} else if (wheel == day_wheel) {
			selectDay = newValue;
			setDayColor(measureTimeWheelData.mMinuteDatas[newValue], dayAdapter);
		}
	}

	/**
	 * Matches by text, not by position: every item view whose text equals curriteItemText gets the
	 * highlight color and every other view gets the plain one, so duplicate texts are all
	 * highlighted.
	 */
	public void setYearColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getYearListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}

	}

	/**
	 * Same text-matching recolor as setYearColor, applied to the adapter's month item views.
	 */
	public void setMonthColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getMonthListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}

	/**
	 * Same text-matching recolor as setYearColor, applied to the adapter's day item views.
	 */
	public void setDayColor(String curriteItemText, ArrayWheelAdapter<String> adapter) {
		ArrayList<View> arrayList = adapter.getDayListView();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextColor(0xFF3ABFEE);
			} else {
				textvew.setTextColor(0xFF585858);
			}
		}
	}

	/**
	 * 显示时间轮盘
	 */
	public void showTimeDialog() {
		// Ignored on rapid repeated clicks; otherwise a new dialog and new adapters are built on
		// every call.
		if (!Utils.isFastDoubleClick()) {

			// Both values are one above the Calendar fields; for example, at 14:30 this calls
			// initDate(15, 31).
			int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
			int minute = cal.get(Calendar.MINUTE) + 1;
			measureTimeWheelData = MeasureTimeWheelData.getInstance();
			measureTimeWheelData.initDate(hour, minute);
			// Each wheel starts on the last entry of its array.
			selectYear = measureTimeWheelData.mDayDatas.length - 1;
			selectMonth = measureTimeWheelData.mHourDatas.length - 1;
			selectDay = measureTimeWheelData.mMinuteDatas.length - 1;
			yearDialog = new Dialog(this, R.style.CustomDialog);

			yearDialog.setContentView(R.layout.dialog_time_confirm);
			date_cancle_tv = (TextView) yearDialog.findViewById(R.id.date_cancle_tv);
			date_ok_tv = (TextView) yearDialog.findViewById(R.id.date_ok_tv);
			year_wheel = (WheelView) yearDialog.findViewById(R.id.year_wheel);
			month_wheel = (WheelView) yearDialog.findViewById(R.id.month_wheel);
			day_wheel = (WheelView) yearDialog.findViewById(R.id.day_wheel);
			yearDialog.setCanceledOnTouchOutside(true);

			date_cancle_tv.setOnClickListener(baseOl);
			date_ok_tv.setOnClickListener(baseOl);

			year_wheel.addChangingListener(this);
			month_wheel.addChangingListener(this);
			day_wheel.addChangingListener(this);

			yearAdapter = new ArrayWheelAdapter<String>(this, measureTimeWheelData.mDayDatas);
			yearAdapter.currentIndex = selectYear;
			yearAdapter.currentStr = "yearAdapter";
			year_wheel.setViewAdapter(yearAdapter);

			monthAdapter = new ArrayWheelAdapter<String>(this, measureTimeWheelData.mHourDatas);
			monthAdapter.currentIndex = selectMonth;
			monthAdapter.currentStr = "monthAdapter";
			month_wheel.setViewAdapter(monthAdapter);

			dayAdapter = new ArrayWheelAdapter<String>(this, measureTimeWheelData.mMinuteDatas);
			dayAdapter.currentIndex = selectDay;
			dayAdapter.currentStr = "dayAdapter";
			day_wheel.setViewAdapter(dayAdapter);

			year_wheel.setVisibleItems(5);
			month_wheel.setVisibleItems(5);
			day_wheel.setVisibleItems(5);

			year_wheel.setCurrentItem(selectYear);
			month_wheel.setCurrentItem(selectMonth);
			day_wheel.setCurrentItem(selectDay);

			if (showNumber == 1) {
				year_wheel.setVisibility(View.VISIBLE);
				month_wheel.setVisibility(View.GONE);
				day_wheel.setVisibility(View.GONE);
			} else {
				year_wheel.setVisibility(View.VISIBLE);
				month_wheel.setVisibility(View.VISIBLE);
				day_wheel.setVisibility(View.VISIBLE);
			}

			// 增加滚动监听
			year_wheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// When the first wheel settles, all three wheels are recolored. updateTime
					// then replaces only the month adapter, and the updateMinute call that follows
					// is what rebuilds the day adapter after the day changes.
					String currentTextYear = measureTimeWheelData.mDayDatas[selectYear];
					String currentTextMonth = measureTimeWheelData.mHourDatas[selectMonth];
					String currentTextDay = measureTimeWheelData.mMinuteDatas[selectDay];
					setYearColor(currentTextYear, yearAdapter);
					setMonthColor(currentTextMonth, monthAdapter);
					setDayColor(currentTextDay, dayAdapter);
					updateTime(measureTimeWheelData.mDayDatas[selectYear], selectMonth);
					updateMinute(measureTimeWheelData.mDayDatas[selectYear], selectMonth);
				}
			});

			month_wheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Only the hour and minute wheels depend on this wheel, so only those are
					// recolored, and the minute wheel is rebuilt.
					String currentTextMonth = measureTimeWheelData.mHourDatas[selectMonth];
					String currentTextDay = measureTimeWheelData.mMinuteDatas[selectDay];
					setMonthColor(currentTextMonth, monthAdapter);
					setDayColor(currentTextDay, dayAdapter);
					// 选择某个时钟后比较当前的分钟数
					updateMinute(measureTimeWheelData.mDayDatas[selectYear], selectMonth);
				}
			});

			day_wheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {

				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// The minute wheel has no dependent wheels, so only its colors change.
					String currentTextDay = measureTimeWheelData.mMinuteDatas[selectDay];
					setDayColor(currentTextDay, dayAdapter);
				}
			});

			// Full width and content height, pinned to the bottom of the screen.
			Window window = yearDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.mystyle); // 添加动画
			yearDialog.show();
		}
	}

	/**
	 * Called by the confirm button after timeStr is set and the indexes are reset to 0.
	 */
	public abstract void setResultClick();

	/**
	 * 根当前时间来判断是否需要跟新显示内容
	 * 
	 * @param mDayDatas
	 * @param selectMonth
	 */
	public void updateTime(String mDayDatas, int selectMonth) {
		// There are three cases. Today with the last hour index selected calls initDate(hour,
		// minute); today with an earlier hour calls initDate(hour, 60); any other day calls
		// initDate(24, 60). For example, at 14:30 with today and the last hour selected, the call
		// is initDate(15, 31).
		int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
		int minute = cal.get(Calendar.MINUTE) + 1;
		// 判断日期是否是今天
		if (mDayDatas.equals(getString(R.string.today_value))) {
			// 是今天需要在进行判断是否是当前
			if (selectMonth == measureTimeWheelData.mHourDatas.length - 1) {
				// 小时是最后一个需要判断分钟数是不是当前的
				measureTimeWheelData.initDate(hour, minute);
			} else {
				measureTimeWheelData.initDate(hour, 60);
			}
		} else {
			measureTimeWheelData.initDate(24, 60);
		}
		// Unlike the adapters built in showTimeDialog, this rebuilt adapter is given no
		// currentIndex.
		monthAdapter = new ArrayWheelAdapter<String>(this, measureTimeWheelData.mHourDatas);
		month_wheel.setViewAdapter(monthAdapter);
	}

	/**
	 * 根据选择的日期和小时更新分钟轮盘
	 * 
	 * @param mDayDatas
	 * @param selectMonth
	 */
	public void updateMinute(String mDayDatas, int selectMonth) {
		// selectMonth == hour - 1 means the selected index equals HOUR_OF_DAY. For example, at
		// 14:30 hour is 15, so index 14 with today selected calls initDate(15, 31); any other
		// index or day calls initDate(24, 60).
		int minute = cal.get(Calendar.MINUTE) + 1;
		int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
		// 选择某个时钟后比较当前的分钟数
		if (selectMonth == hour - 1) {
			// 选择的是当前的小时,判断另外一个天数
			if (mDayDatas.equals(getString(R.string.today_value))) {
				// 今天需要设置是否是当前的分钟
				measureTimeWheelData.initDate(hour, minute);
			} else {
				measureTimeWheelData.initDate(24, 60);
			}

		} else {
			measureTimeWheelData.initDate(24, 60);
		}
		// Only dayAdapter is rebuilt here, from the mMinuteDatas that initDate has just produced.
		dayAdapter = new ArrayWheelAdapter<String>(this, measureTimeWheelData.mMinuteDatas);
		day_wheel.setViewAdapter(dayAdapter);
	}

	View.OnClickListener baseOl = new View.OnClickListener() {
		public void onClick(View v) {
			// 年,月,日的dialog点击事件
			if (v.getId() == R.id.date_cancle_tv) {
				// 取消关闭年月日的选择dialog
				disYearDialog();
			} else if (v.getId() == R.id.date_ok_tv) {
				// 确认选择的时间
				disYearDialog();
				// A today entry is overwritten in place in mDayDatas with the current month and
				// day. For example, month 3 and day 8 become "3" + month_value + "8" + day_value,
				// so timeStr carries the date instead of the today label.
				if (measureTimeWheelData.mDayDatas[selectYear].equals(BaseRecordUnitActivity.this.getResources().getString(R.string.today_value))) {
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_MONTH);
					int month = cal.get(Calendar.MONTH) + 1;
					measureTimeWheelData.mDayDatas[selectYear] = month + getString(R.string.month_value) + day +getString(R.string.day_value);

				}
				if (showNumber == 1) {
					timeStr = measureTimeWheelData.mDayDatas[selectYear];
				} else {
					timeStr = measureTimeWheelData.mDayDatas[selectYear] + measureTimeWheelData.mHourDatas[selectMonth] + measureTimeWheelData.mMinuteDatas[selectDay];
				}
				// The indexes are reset only after timeStr is built, so by the time setResultClick
				// runs they are 0 and timeStr alone holds the choice.
				selectYear = 0;
				selectMonth = 0;
				selectDay = 0;
				setResultClick();
			}
		}
	};

	public void disYearDialog() {
		// Dismisses and clears the field only when the dialog is showing; the cancel and confirm
		// buttons both go through here.
		if (yearDialog != null && yearDialog.isShowing()) {
			yearDialog.dismiss();
			yearDialog = null;
		}
	}

}
