/*
 * Gson wrapper with code, status and msg whose data is a list of MyProblemData entries.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//我的问题
public class MyProblemRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<MyProblemData> data;
}
