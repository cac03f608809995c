/*
 * Gson model holding a statistics list of DrugStatisticsNextData totals plus a single
 * takenotintime string.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DrugStatisticsData {
	@SerializedName("statistics")
	public ArrayList<DrugStatisticsNextData> statistics;
	
	@SerializedName("takenotintime")
	public String takenotintime;

}
