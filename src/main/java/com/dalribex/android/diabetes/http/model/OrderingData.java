/*
 * Gson model for one order row, with all fields strings, from statusid and ordersn through three
 * appointment fields, totalfee and pro. It is Serializable without a declared serialVersionUID, so
 * Java derives one from the class shape. Any field change then breaks reading copies serialized
 * before it.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//预约订单列表
public class OrderingData implements Serializable{
	
	@SerializedName("statusid")
	public String statusid;
	
	@SerializedName("statusname")
	public String statusname;
	
	@SerializedName("createdtime")
	public String createdtime;
	
	@SerializedName("ordersn")
	public String ordersn;
	
	@SerializedName("typeid")
	public String typeid;
	
	@SerializedName("typename")
	public String typename;
	
	@SerializedName("doctorname")
	public String doctorname;
	
	@SerializedName("appointment1")
	public String appointment1;
	
	@SerializedName("appointment2")
	public String appointment2;
	
	@SerializedName("appointment3")
	public String appointment3;
	
	@SerializedName("totalfee")
	public String totalfee;
	
	@SerializedName("pro")
	public String pro;
}
