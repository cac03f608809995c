/*
 * Combines the normal weight range with the list of weight records from one data object.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 体重 data
 */
public class WeightData {

    @SerializedName("normal")
    public WeightRateData normal;
    @SerializedName("list")
    public ArrayList<WeightListData> list;
}
