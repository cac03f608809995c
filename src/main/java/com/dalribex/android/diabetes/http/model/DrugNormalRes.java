/*
 * Gson wrapper with code, status and msg whose data is a single DrugNormalData object, not a list.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//一般记录响应数据
public class DrugNormalRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public DrugNormalData data;
}
