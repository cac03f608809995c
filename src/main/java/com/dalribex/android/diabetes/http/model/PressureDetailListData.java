/*
 * Holds one blood-pressure record that Gson fills from an element of the list reply's data array,
 * keeping each value, numbers included, as a string.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 血压列表详情 data
 * 血压列表详情
 */
public class PressureDetailListData {

    @SerializedName("id")
    public String id;
    @SerializedName("recordtime")
    public String recordtime;
    @SerializedName("low")
    public String low;
    @SerializedName("hight")
    public String hight;
    @SerializedName("status")
    public String status;    // 血压状态
}
