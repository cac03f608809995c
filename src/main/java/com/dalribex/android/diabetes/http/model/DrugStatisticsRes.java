/*
 * Gson wrapper whose data is a single DrugStatisticsData object rather than a list, next to
 * status, code and msg.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class DrugStatisticsRes {
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public DrugStatisticsData data;

}
