/*
 * Gson model for one statistics row: name, specification and a total kept as a string.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class DrugStatisticsNextData {
	@SerializedName("name")
	public String name;
	
	@SerializedName("specification")
	public String specification;
	
	@SerializedName("total")
	public String total;


}
