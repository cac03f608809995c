/*
 * Gson model pairing a module type string with its name.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class ModuleData {
	@SerializedName("type")
	public String type;
	
	@SerializedName("name")
	public String name;
}
