/*
 * Gson model whose only field is the id string returned in data.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//一般记录响应数据
public class DrugNormalData {
	@SerializedName("id")
	public String id;
}
