/*
 * Builds label arrays for a date-and-time picker: eight day labels ending with today, a
 * caller-chosen number of hour labels and zero-padded minute labels. The singleton's public arrays
 * are rebuilt on each initDate call from the current Calendar date and string resources, and
 * clearData nulls them, so any reader must call initDate first and sees null after clearing.
 */
package com.dalribex.android.diabetes.utils;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;

import java.util.Calendar;

public class MeasureTimeWheelData {

	private static MeasureTimeWheelData instance;

	public  String[] mDayDatas;

	public  String[] mHourDatas;

	public  String[] mMinuteDatas;

	public static MeasureTimeWheelData getInstance() {
		if (instance == null) {
			instance = new MeasureTimeWheelData();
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
		mMinuteDatas = null;

		// 初始化日期
		mDayDatas = new String[8];

		int currentDay = 0;

		// Indexes 0 to 6 hold the seven days before today, oldest first, and index 7 holds the
		// today label; day - (7 - i) gives the day number, so i = 0 is seven days back.
		for (int i = 0; i < mDayDatas.length; i++) {
			if (i == 7) {
				mDayDatas[i] = BaseApplictaion.getInstance().getString(R.string.today_value);
				break;
			}

			currentDay = day - (7 - i);
			if (currentDay > 0) {
				StringBuffer timeBf = new StringBuffer();
				timeBf.append(month);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.month_value));
				timeBf.append(currentDay);
				timeBf.append(BaseApplictaion.getInstance().getString(R.string.day_value));

				mDayDatas[i] = timeBf.toString();

			} else {
				// A non-positive day falls in the previous month: with today on day 3 of month 5
				// and Utils.getDays(year, 4) returning 30, i = 4 gives 0 + 30 = day 30 of month 4
				// and i = 0 gives -4 + 30 = day 26.
				if (month > 1) {

					// 获取上个月的天数
					int dayLastInMonth = Utils.getInstance().getDays(year,
							month - 1);

					currentDay = currentDay + dayLastInMonth;

					StringBuffer timeBf = new StringBuffer();
					timeBf.append(month - 1);
					timeBf.append(BaseApplictaion.getInstance().getString(R.string.month_value));
					timeBf.append(currentDay);
					timeBf.append(BaseApplictaion.getInstance().getString(R.string.day_value));

					mDayDatas[i] = timeBf.toString();

				} else {
					// 获取去年的年份
					int lastYear = year - 1;

					// 获取去年十二月的天数
					int dayLastInMonth = Utils.getInstance().getDays(lastYear,
							12);

					// In January the previous month is December of year - 1, so the month label is
					// fixed at 12 and the day count comes from that year.
					currentDay = currentDay + dayLastInMonth;

					StringBuffer timeBf = new StringBuffer();
					timeBf.append(12);
					timeBf.append(BaseApplictaion.getInstance().getString(R.string.month_value));
					timeBf.append(currentDay);
					timeBf.append(BaseApplictaion.getInstance().getString(R.string.day_value));

					mDayDatas[i] = timeBf.toString();

				}

			}
		}

		// Hour slot i uses a day_five_value prefix for i below 6 and day_two_value for 6 to 12,
		// showing i itself; with length 8, slots 0 to 7 are filled.
		mHourDatas = new String[length];
		// 初始化时间

		if (length <= 12) {
			for (int i = 0; i < length; i++) {
				if (i < 6) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_five_value));
					builder.append(i);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();

				} else if (i >= 6 && i <= 12) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_two_value));
					builder.append(i);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();

				}
			}
		} else if (length > 12) {
			for (int i = 0; i < length; i++) {
				if (i < 6) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_five_value));
					builder.append(i);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();

				} else if (i >= 6 && i <= 12) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_two_value));
					builder.append(i);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();
				}
			}

			// Past noon the shown number is i - 12, so slot 15 reads day_three_value, 3,
			// spot_value and slot 20 reads day_four_value, 8, spot_value; slots from 24 on stay
			// null when length exceeds 24.
			for (int i = 13; i < length; i++) {
				if (i < 18) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_three_value));
					builder.append(i - 12);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();

				} else if (i >= 18 && i <= 23) {
					StringBuilder builder = new StringBuilder();
					builder.append(BaseApplictaion.getInstance().getString(R.string.day_four_value));
					builder.append(i - 12);
					builder.append(BaseApplictaion.getInstance().getString(R.string.spot_value));

					mHourDatas[i] = builder.toString();

				}
			}

		}

		mMinuteDatas = new String[minuteLength];
		for (int i = 0; i < minuteLength; i++) {

			// Minutes below 10 get a leading zero so widths match: 7 becomes "07" and 45 stays
			// "45", each followed by minute_value.
			if (i < 10) {
				StringBuilder builder = new StringBuilder();
				builder.append("0");
				builder.append(i);
				builder.append(BaseApplictaion.getInstance().getString(R.string.minute_value));
				mMinuteDatas[i] = builder.toString();
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append(i);
				builder.append(BaseApplictaion.getInstance().getString(R.string.minute_value));
				mMinuteDatas[i] = builder.toString();
			}

		}
	}

	public void clearData() {
		mDayDatas = null;
		mHourDatas = null;
		mMinuteDatas = null;
	}

}
