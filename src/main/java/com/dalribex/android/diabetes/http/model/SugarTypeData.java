/*
 * Pairs a display name with its typeId string as Gson reads them from JSON.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 血糖 data
 */
public class SugarTypeData {

    @SerializedName("name")
    public String name;
    @SerializedName("typeId")
    public String typeId;
}
