/*
 * Gson model pairing a full img string with its thumbimg string.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//体检单图片
public class InspectionImgData {
	@SerializedName("img")
	public String img;
	
	@SerializedName("thumbimg")
	public String thumbimg;
}
