/*
 * Gson wrapper with status, code and msg plus a list of ConsultAdData; a missing data key leaves
 * the list null.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConsultAdRes {
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<ConsultAdData> data;
}
