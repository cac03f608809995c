/*
 * Gson wrapper with code, status and msg whose data is a list of OrderingData orders.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//预约订单列表
public class OrderingRes {
	@SerializedName("code")
	public String code;
	
	@SerializedName("status")
	public boolean status;
	
	@SerializedName("msg")
	public String msg;
	
	@SerializedName("data")
	public ArrayList<OrderingData> data;
}
