/*
 * Gson model for one checklist entry: its id, recordtime, and picurl, a list of InspectionImgData
 * image pairs.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//体检单信息
public class InspectionData {
	@SerializedName("id")
	public String id;
	
	@SerializedName("recordtime")
	public String recordtime;
	
	@SerializedName("picurl")
	public ArrayList<InspectionImgData> picurl;
}
