package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the systolic range bounds as strings. It is used by PressureNormalValueData.systolic.
 */
public class SystolicData {

    @SerializedName("high")
    public String high;
    @SerializedName("low")
    public String low;
    @SerializedName("name")
    public String name;

}
