/*
 * Lazily created singleton holding two three-item label arrays for drug time choices; initDate
 * fills them from string resources through BaseApplictaion, and clearData nulls them, so readers
 * must call initDate first.
 */
package com.dalribex.android.diabetes.utils;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;

/**
 * 用药时间工具类
 * 
 */
public class DrugUtilData {

	private static DrugUtilData instance;

	public  String[] mTimeDatas;

	public  String[] mNumberDatas;

	public static DrugUtilData getInstance() {
		if (instance == null) {
			instance = new DrugUtilData();
		}
		return instance;
	}
    
	public void initDate() {
		mTimeDatas = new String[3];
		mTimeDatas[0] = BaseApplictaion.getInstance().getString(R.string.drug_view_day_value);
		mTimeDatas[1] = BaseApplictaion.getInstance().getString(R.string.drug_view_week_value);
		mTimeDatas[2] = BaseApplictaion.getInstance().getString(R.string.drug_view_month_value);

		mNumberDatas = new String[3];
		// Each count label is the digit 1, 2 or 3 followed by the same drug_view_two_value string,
		// for example "2" plus that string at index 1.
		mNumberDatas[0] = "1" +BaseApplictaion.getInstance().getString(R.string.drug_view_two_value);
		mNumberDatas[1] = "2" + BaseApplictaion.getInstance().getString(R.string.drug_view_two_value);
		mNumberDatas[2] = "3" + BaseApplictaion.getInstance().getString(R.string.drug_view_two_value);

	}

	public void clearData() {
		mTimeDatas = null;
		mNumberDatas = null;
	}

}
