/*
 * Gson model for one entry inside a DrugData sub list, holding id, name, specification and type as
 * strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//药品清单子信息
public class DrugNextData {
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("specification")
	public String specification;
	
	@SerializedName("type")
	public String type;

}
