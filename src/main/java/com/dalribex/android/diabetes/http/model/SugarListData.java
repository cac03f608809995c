/*
 * One blood sugar summary row: a total, a range text like "5.60-7.00" and a rate like "0%".
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 血糖 data
 */
public class SugarListData {

    @SerializedName("total")
    public String total;
    @SerializedName("standard")
    public String standard;
    @SerializedName("rate")
    public String rate;

}
