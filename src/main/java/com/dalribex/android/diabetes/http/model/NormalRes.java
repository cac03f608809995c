/*
 * Gson wrapper for replies whose data is a single string rather than an object, next to code,
 * status and msg.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//普通响应数据
public class NormalRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public String data;
}
