package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 血糖 data
 */
public class SugarTypeData {

    @SerializedName("name")
    public String name;
    /**
     * This key is camel-case "typeId", unlike the lowercase keys in the other models here.
     */
    @SerializedName("typeId")
    public String typeId;
}
