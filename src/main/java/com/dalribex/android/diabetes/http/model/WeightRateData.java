/*
 * Holds the high and low weight bounds as strings, such as "100" and "50".
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * weight data
 */
public class WeightRateData {

    @SerializedName("high")
    public String high;
    @SerializedName("low")
    public String low;
}
