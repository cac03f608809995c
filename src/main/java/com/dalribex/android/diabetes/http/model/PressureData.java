/*
 * Gson model with total, standard and rate, each kept as the raw string sent.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class PressureData {
	@SerializedName("total")
	public String total;
	
	@SerializedName("standard")
	public String standard;
	
	@SerializedName("rate")
	public String rate;
}
