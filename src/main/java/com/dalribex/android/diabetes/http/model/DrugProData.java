/*
 * Gson model for one entry: id, cycle, name, specification and usetimes, all strings, so numeric
 * values arrive unparsed.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//一般记录药品清单信息
public class DrugProData {
	@SerializedName("id")
	public String id;
	
	@SerializedName("cycle")
	public String cycle;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("specification")
	public String specification;
	
	@SerializedName("usetimes")
	public String usetimes;

}
