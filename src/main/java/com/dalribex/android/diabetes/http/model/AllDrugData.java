/*
 * Gson model for one drug entry, mapping the JSON id and name keys to strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//一般记录药品清单
public class AllDrugData {
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
}
