/*
 * Gson wrapper with status, code and msg whose data holds a list of DrugStatisticsDetailData rows;
 * a missing key leaves it null.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//药品统计查询
public class DrugStatisticsDetailRes {
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<DrugStatisticsDetailData> data;

}
