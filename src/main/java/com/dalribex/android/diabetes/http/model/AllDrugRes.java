/*
 * Gson wrapper for the drug list reply: a status flag, code, message and a list of AllDrugData
 * entries.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//一般记录药品清单
public class AllDrugRes {
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<AllDrugData> data;
}
