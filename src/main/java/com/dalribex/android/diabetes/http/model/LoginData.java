/*
 * Gson model for the user profile carried in the login reply, with every field a string, height,
 * weight and sex included. Gson's string handling also accepts JSON numbers or booleans for these
 * keys. Callers must therefore parse values before doing arithmetic, and any key absent from the
 * reply stays null.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//登录实体
public class LoginData {
	@SerializedName("uid")
	public String uid;
	
	@SerializedName("mobile")
	public String mobile;
	
	@SerializedName("token")
	public String token;
	
	@SerializedName("username")
	public String username;
	
	@SerializedName("birthday")
	public String birthday;
	
	@SerializedName("sex")
	public String sex;
	
	@SerializedName("diabetestype")
	public String diabetestype;
	
	@SerializedName("diabetesname")
	public String diabetesname;
	
	@SerializedName("height")
	public String height;
	
	@SerializedName("weight")
	public String weight;
	
	@SerializedName("issmoke")
	public String issmoke;
	
	@SerializedName("headimg")
	public String headimg;
	
	@SerializedName("doctorid")
	public String doctorid;
	
	@SerializedName("doctorname")
	public String doctorname;
	
	@SerializedName("jpushstatus")
	public String jpushstatus;
}
