/*
 * Fills label arrays for picking a consultation slot: eight upcoming days starting tomorrow and
 * thirteen fixed hour labels. initDate rebuilds both singleton arrays from the current Calendar
 * date and string resources, and clearData nulls them, so readers must call initDate first.
 */
package com.dalribex.android.diabetes.utils;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;

import java.util.Calendar;

/**
 * 用于咨询时选择日期的datas
 * 
 * 
 */
public class ZiXunMeasureTimeWheelData {

	private static ZiXunMeasureTimeWheelData instance;

	public String[] mDayDatas;

	public String[] mHourDatas;

	public static ZiXunMeasureTimeWheelData getInstance() {
		if (instance == null) {
			instance = new ZiXunMeasureTimeWheelData();
		}
		return instance;
	}

	public void initDate(int length, int minuteLength) {
		// 获取今天时间
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DATE);
		int month = cal.get(Calendar.MONTH) + 1;

		mDayDatas = null;
		mHourDatas = null;

		// 初始化日期
		mDayDatas = new String[8];

		int currentDay = 0;

		for (int i = 0; i < mDayDatas.length; i++) {

			// 获取当前月份的最后一天
			int dayLastInMonth = Utils.getInstance().getDays(year, month);

			// Day i is today + i + 1 while it fits Utils.getDays for this month; later entries
			// count up from 1 in the next month. With today on day 28 and 30 days returned,
			// entries read 29, 30, then 1 to 6 of the next month.
			if ((day + i + 1) <= dayLastInMonth) {

				StringBuffer timeBf = new StringBuffer();
				timeBf.append(month);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.month_value));
				timeBf.append(day + i + 1);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.day_value));

				mDayDatas[i] = timeBf.toString();
			} else {

				currentDay++;

				StringBuffer timeBf = new StringBuffer();
				// 十二月之后为一月
				timeBf.append(month == 12 ? 1 : month + 1);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.month_value));
				timeBf.append(currentDay);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.day_value));

				mDayDatas[i] = timeBf.toString();
			}

		}

		mHourDatas = new String[13];
		// 初始化时间

		for (int i = 0; i < mHourDatas.length; i++) {

			// Slots 0 to 4 show 8 to 12 after day_two_value, slots 5 to 9 show 1 to 5 after
			// day_three_value, and slots 10 to 12 show 6 to 8 after day_four_value.
			if (i >= 0 && i < 5) {
				StringBuilder builder = new StringBuilder();
				builder.append(BaseApplictaion.getInstance().getString(R.string.day_two_value));
				builder.append(i + 8);
				builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

				mHourDatas[i] = builder.toString();
			} else if (i >= 5 && i < 10) {
				StringBuilder builder = new StringBuilder();
				builder.append(BaseApplictaion.getInstance().getString(R.string.day_three_value));
				builder.append(i - 4);
				builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

				mHourDatas[i] = builder.toString();
			} else if (i >= 10 && i < 13) {
				StringBuilder builder = new StringBuilder();
				builder.append(BaseApplictaion.getInstance().getString(R.string.day_four_value));
				builder.append(i - 4);
				builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

				mHourDatas[i] = builder.toString();
			}

		}

	}

	public void clearData() {
		mDayDatas = null;
		mHourDatas = null;
	}

}
