/*
 * Holds one exercise entry with its dates and its step, strong and time values. In the sample,
 * step or strong comes as an empty string when it was not recorded.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 运动详情 data
 */
public class SportDetailData {

    @SerializedName("id")
    public String id;
    @SerializedName("recordtime")
    public String recordtime;
    @SerializedName("step")
    public String step;
    @SerializedName("strong")
    public String strong;
    @SerializedName("createdtime")
    public String createdtime;
    @SerializedName("time")
    public String time;


}
