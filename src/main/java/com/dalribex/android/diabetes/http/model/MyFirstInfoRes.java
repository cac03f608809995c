/*
 * Gson wrapper whose data is a plain string, returned with code, status and msg.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//完善信息接口
public class MyFirstInfoRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public String data;
}
