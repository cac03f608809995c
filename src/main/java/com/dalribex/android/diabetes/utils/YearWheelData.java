/*
 * Singleton that fills year, month and day label arrays for a date picker from string resources;
 * initDate rebuilds them and clearData nulls them.
 */
package com.dalribex.android.diabetes.utils;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;

import java.util.Calendar;

public class YearWheelData {

	private static YearWheelData instance;

	public String[] mYearDatas;

	public String[] mMonthDatas;

	public String[] mDayDatas;

	public static YearWheelData getInstance() {
		if (instance == null) {
			instance = new YearWheelData();
		}
		return instance;
	}

	public void initDate() {
		// One past the current year, so if Calendar reports year Y the array holds Y - 1899 labels
		// running from 1900 through Y.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

		mYearDatas = new String[currentYear - 1900];
		mMonthDatas = new String[12];
		mDayDatas = new String[31];

		for (int i = 0; i < mYearDatas.length; i++) {
			StringBuilder builder = new StringBuilder();
			builder.append(1900 + i);
			builder.append(BaseApplictaion.getInstance().getString(R.string.year_value));

			mYearDatas[i] = builder.toString();
		}

		// Months always run 1 to 12 and days 1 to 31, labelled with month_value and day_value; the
		// day list does not depend on the chosen month.
		for (int i = 0; i < mMonthDatas.length; i++) {

			StringBuilder builder = new StringBuilder();
			builder.append(i+1);
			builder.append(BaseApplictaion.getInstance().getString(R.string.month_value));

			mMonthDatas[i] = builder.toString();

		}

		for (int i = 0; i < mDayDatas.length; i++) {
			StringBuilder builder = new StringBuilder();
			builder.append(i+1);
			builder.append(BaseApplictaion.getInstance().getString(R.string.day_value));

			mDayDatas[i] = builder.toString();

		}
	}

	public void clearData() {
		mYearDatas = null;
		mMonthDatas = null;
		mDayDatas = null;
	}

}
