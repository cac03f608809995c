/*
 * Gson model bundling normal pressure values with sugar type, diabetes type and module lists. The
 * List-suffixed field names rely on @SerializedName to match the JSON keys.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//获取首页数据
public class MainData {
	@SerializedName("pressureNormalValue")
    public PressureNormalValueData pressureNormalValue;
	
	@SerializedName("sugarType")
	public ArrayList<SugarTypeData> sugarTypeList;
	
	@SerializedName("diabetesType")
	public ArrayList<DiabetesTypeData> diabetesTypeList;
	
	@SerializedName("module")
	public ArrayList<ModuleData> moduleList;
}
