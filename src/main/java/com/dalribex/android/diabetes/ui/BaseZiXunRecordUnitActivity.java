/*
 * Lets a subclass pick a day and an hour from a bottom dialog of two wheels and receive the choice
 * as text. showTimeDialog fills the wheels from the ZiXunMeasureTimeWheelData instance, and
 * onChanged stores each wheel's index in selectYear and selectMonth. The scroll listeners recolour
 * the centred items and rebuild the hour list when the day changes. The OK handler builds timeStr
 * and calls the subclass's setResultClick. The wheel named year holds entries from mDayDatas and
 * the wheel named month holds entries from mHourDatas.
 */
package com.dalribex.android.diabetes.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.utils.ZiXunMeasureTimeWheelData;
import com.dalribex.android.diabetes.wheel.widget.OnWheelChangedListener;
import com.dalribex.android.diabetes.wheel.widget.OnWheelScrollListener;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class BaseZiXunRecordUnitActivity extends BaseActivity implements OnWheelChangedListener {
	private TextView date_cancle_tv;

	private TextView date_ok_tv;

	private WheelView year_wheel;

	private WheelView month_wheel;

	private WheelView day_wheel;

	private ArrayWheelAdapter<String> yearAdapter;

	private ArrayWheelAdapter<String> monthAdapter;

	/**
	 * Result of the last confirmed pick; it is written just before setResultClick runs, so
	 * subclasses read it there.
	 */
	public String timeStr = "";

	public int showNumber = 3;// 1 只显示日期，其他值显示日期和时间

	private Dialog yearDialog;

	/**
	 * Created once when the activity object is built and not refreshed in this class, so the hour
	 * and minute limits below come from that moment rather than from when the dialog opens.
	 */
	private Calendar cal = Calendar.getInstance();

	/**
	 * Only records the new index and recolours; the hour list is rebuilt in the scroll-finished
	 * listener, not here. Changes on day_wheel match neither branch and are ignored.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == year_wheel) {
			selectYear = newValue;
			setYearColor(ziXunMeasureTimeWheelData.mDayDatas[newValue], yearAdapter);
		} else if (wheel == month_wheel) {
			selectMonth = newValue;
			setMonthColor(ziXunMeasureTimeWheelData.mHourDatas[newValue], monthAdapter);
		}

	}

	/**
	 * Colours each view from getYearListView: the one whose text equals curriteItemText gets the
	 * first colour, all others the second. Matching is by text, so duplicate labels would all be
	 * highlighted, and a null curriteItemText throws.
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
	 * Same matching and colouring as setYearColor, but over the views from getMonthListView.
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

	public void showTimeDialog() {
		// Ignores taps that Utils.isFastDoubleClick reports as repeated, so a quick double tap
		// does not open two dialogs.
		if (!Utils.isFastDoubleClick()) {
			// Both values are one past the stored calendar fields; for a stored time of 14:30,
			// initDate receives 15 and 31.
			int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
			int minute = cal.get(Calendar.MINUTE) + 1;

			ziXunMeasureTimeWheelData = ZiXunMeasureTimeWheelData.getInstance();
			ziXunMeasureTimeWheelData.initDate(hour, minute);
			// Both wheels start at index 0 on every opening, whatever was chosen before.
			selectYear = 0;
			selectMonth = 0;

			// A new dialog and fresh adapters are built on every call; the views found here
			// replace the fields that the listeners and updateTime use.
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
			// Only two wheels are used; the third is hidden but still reports its changes to
			// onChanged.
			day_wheel.setVisibility(View.GONE);
			yearAdapter = new ArrayWheelAdapter<String>(this, ziXunMeasureTimeWheelData.mDayDatas);
			yearAdapter.currentIndex = selectYear;
			yearAdapter.currentStr = "yearAdapter";
			year_wheel.setViewAdapter(yearAdapter);

			monthAdapter = new ArrayWheelAdapter<String>(this, ziXunMeasureTimeWheelData.mHourDatas);
			monthAdapter.currentIndex = selectMonth;
			monthAdapter.currentStr = "monthAdapter";
			month_wheel.setViewAdapter(monthAdapter);

			year_wheel.setVisibleItems(5);
			month_wheel.setVisibleItems(5);

			year_wheel.setCurrentItem(selectYear);
			month_wheel.setCurrentItem(selectMonth);
			// With showNumber 1 only the day wheel is visible, and the OK handler then leaves the
			// hour out of timeStr.
			if (showNumber == 1) {
				year_wheel.setVisibility(View.VISIBLE);
				month_wheel.setVisibility(View.GONE);
			} else {
				year_wheel.setVisibility(View.VISIBLE);
				month_wheel.setVisibility(View.VISIBLE);
			}

			year_wheel.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {

				}

				// Recolours both wheels and rebuilds the hour list for the day now selected,
				// because the hours offered depend on whether that day is the today label.
				public void onScrollingFinished(WheelView wheel) {
					String currentTextYear = ziXunMeasureTimeWheelData.mDayDatas[selectYear];
					String currentTextMonth = ziXunMeasureTimeWheelData.mHourDatas[selectMonth];
					setYearColor(currentTextYear, yearAdapter);
					setMonthColor(currentTextMonth, monthAdapter);
					updateTime(ziXunMeasureTimeWheelData.mDayDatas[selectYear], selectMonth);

				}

			});

			month_wheel.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {

				}

				// Only recolours; changing the hour does not alter the day list.
				public void onScrollingFinished(WheelView wheel) {
					String currentTextMonth = ziXunMeasureTimeWheelData.mHourDatas[selectMonth];
					setMonthColor(currentTextMonth, monthAdapter);

				}

			});

			Window window = yearDialog.getWindow();

			// 设置显示动画
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Anchors the full-width dialog to the bottom of the screen.
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			yearDialog.show();
		}

	}

	/**
	 * Picks the limits passed to initDate from the day and hour: with a stored time of 14:30,
	 * today with the last hour selected gives initDate(15, 31), today with any other hour gives
	 * initDate(15, 60), and any other day gives initDate(24, 60). The month wheel then gets a new
	 * adapter over the rebuilt mHourDatas. The selectMonth parameter hides the field of the same
	 * name.
	 */
	public void updateTime(String mDayDatas, int selectMonth) {
		int hour = cal.get(Calendar.HOUR_OF_DAY) + 1;
		int minute = cal.get(Calendar.MINUTE) + 1;
		if (mDayDatas.equals(getString(R.string.today_value))) {
			if (selectMonth == ziXunMeasureTimeWheelData.mHourDatas.length - 1) {
				ziXunMeasureTimeWheelData.initDate(hour, minute);
			} else {
				ziXunMeasureTimeWheelData.initDate(hour, 60);
			}
		} else {
			ziXunMeasureTimeWheelData.initDate(24, 60);
		}
		monthAdapter = new ArrayWheelAdapter<String>(this, ziXunMeasureTimeWheelData.mHourDatas);
		month_wheel.setViewAdapter(monthAdapter);
	}

	/**
	 * Handles both dialog buttons; each one dismisses the dialog first.
	 */
	View.OnClickListener baseOl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.date_cancle_tv) {
				disYearDialog();
			} else if (v.getId() == R.id.date_ok_tv) {
				disYearDialog();
				// When the chosen day is the today label, that array entry is overwritten with a
				// month and day from a fresh Calendar. For the 5th of March this is 3 and 5 joined
				// with the month and day strings, so timeStr carries a date instead of the label.
				if (ziXunMeasureTimeWheelData.mDayDatas[selectYear].equals(getString(R.string.today_value))) {
					Calendar cal = Calendar.getInstance();
					int day = cal.get(Calendar.DAY_OF_MONTH);
					int month = cal.get(Calendar.MONTH) + 1;
					ziXunMeasureTimeWheelData.mDayDatas[selectYear] = month + getString(R.string.month_value) + day
									+ getString(R.string.day_value);
				}

				if (showNumber == 1) {
					timeStr = ziXunMeasureTimeWheelData.mDayDatas[selectYear];
				} else {
					timeStr = ziXunMeasureTimeWheelData.mDayDatas[selectYear] + ziXunMeasureTimeWheelData.mHourDatas[selectMonth];
				}
				// Selections are cleared before the subclass callback, so setResultClick must read
				// timeStr rather than the indices.
				selectYear=0;
				selectMonth=0;
				selectDay=0;
				setResultClick();

			}
		}
	};

	public abstract void setResultClick();

	/**
	 * Clearing the reference makes a second call do nothing. A dialog that is no longer showing,
	 * for example after an outside touch, keeps its reference until showTimeDialog replaces it.
	 */
	public void disYearDialog() {
		if (yearDialog != null && yearDialog.isShowing()) {
			yearDialog.dismiss();
			yearDialog = null;
		}
	}

}
