/*
 * Gson model carrying a single url string read from the JSON url key.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class ConsultAdData {
	@SerializedName("url")
	public String url;

}
