/*
 * Gson wrapper with status, code and msg whose data is a list of InspectionData entries, each with
 * its own images.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//检查单
public class InspectionRes {
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<InspectionData> data;
}
