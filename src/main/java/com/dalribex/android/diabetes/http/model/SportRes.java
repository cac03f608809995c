package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 记录运动 res
 */
public class SportRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : {"total":"1","avgstep":"2312","standard":"12000"}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * This is a single summary object, not a list. total, avgstep and standard are all text.
     */
    @SerializedName("data")
    public SportData data;
}
