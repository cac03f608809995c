/*
 * Holds one weight record. The day and the clock time arrive in separate keys, recordtime and
 * time, and the value and status are strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 体重列表 data
 */
public class WeightListData {

    @SerializedName("id")
    public String id;
    @SerializedName("time")
    public String time;            // 例如显示：18：55
    @SerializedName("value")       // 体重值
    public String value;
    @SerializedName("status")
    public String status;
    @SerializedName("recordtime")  // 例如显示：2018/11/10
    public String recordtime;      // 记录时间
}
