/*
 * Holds the exercise summary: average steps, total and the standard target, each as a string such
 * as "12000".
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 记录运动 data
 */
public class SportData {

    @SerializedName("avgstep")
    public String avgstep;
    @SerializedName("total")
    public String total;
    @SerializedName("standard")
    public String standard;


}
