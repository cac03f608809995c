/*
 * Gson model for a drug group: name, drugtype, and the nested JSON sub array read into subList as
 * DrugNextData entries.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//药品清单信息
public class DrugData {
	@SerializedName("name")
	public String name;
	
	@SerializedName("drugtype")
	public String drugtype;
	
	@SerializedName("sub")
	public ArrayList<DrugNextData> subList;

}
