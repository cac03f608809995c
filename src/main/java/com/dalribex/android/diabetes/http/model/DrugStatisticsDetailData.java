/*
 * Gson model for one statistics detail row: id, drid, name, specification and recordtime.
 * recordtime is kept as the raw string the server sends.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//药品统计查询信息
public class DrugStatisticsDetailData {
	@SerializedName("id")
	public String id;
	
	@SerializedName("drid")
	public String drid;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("specification")
	public String specification;
	
	@SerializedName("recordtime")
	public String recordtime;
	
}
