/*
 * Gson model for payment parameters. Each field is bound to its JSON key, and the key "package"
 * maps to packageStr because package is a Java keyword.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//微信支付参数
public class PayData {
	@SerializedName("appid")
	public String appid;
	
	@SerializedName("partnerid")
	public String partnerid;
	
	@SerializedName("prepayid")
	public String prepayid;
	
	@SerializedName("package")
	public String packageStr;
	
	@SerializedName("noncestr")
	public String noncestr;
	
	@SerializedName("timestamp")
	public String timestamp;
	
	@SerializedName("sign")
	public String sign;
}
