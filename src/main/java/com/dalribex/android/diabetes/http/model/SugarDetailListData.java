/*
 * Holds one blood sugar record: id, time, a value such as "0.00", type and status, all as strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 血糖详情列表 data
 */
public class SugarDetailListData {

    @SerializedName("id")
    public String id;
    @SerializedName("recordtime")
    public String recordtime;
    @SerializedName("value")
    public String value;
    @SerializedName("type")
    public String type;
    @SerializedName("status")
    public String status;
}
