/*
 * Gson wrapper whose data holds one LoginData profile, next to status, code and msg.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//登录接口
public class LoginRes {
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("code")
	public String code;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public LoginData data;
}
