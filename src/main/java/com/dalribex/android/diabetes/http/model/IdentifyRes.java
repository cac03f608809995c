/*
 * Gson wrapper whose data is a plain string, read alongside code, status and msg.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//获取验证码接口
public class IdentifyRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public String data;
}
