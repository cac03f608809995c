/*
 * Gson model holding a name with high and low values, all kept as strings rather than numbers.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class DiastolicData {
	@SerializedName("name")
	public String name;
	
	@SerializedName("high")
	public String high;
	
	@SerializedName("low")
	public String low;
}
