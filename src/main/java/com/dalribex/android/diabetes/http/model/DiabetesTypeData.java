/*
 * Gson model pairing a typeId with a name, both read as strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class DiabetesTypeData {
	@SerializedName("typeId")
	public String typeId;
	
	@SerializedName("name")
	public String name;
}
