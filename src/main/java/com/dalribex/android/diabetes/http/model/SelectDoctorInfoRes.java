/*
 * Wraps the reply to choosing a doctor. Here data is a single object, not an array, so it maps to
 * one SelectDoctorData.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 选择医生 Res  医生选择结果
 */
public class SelectDoctorInfoRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : {"id":"5","name":"","headimg":"/png?name=ICON_NULL","intro":"","hospital":"","depart":"","pro":"","price":"0.01"}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null if the reply omits data.
     */
    @SerializedName("data")
    public SelectDoctorData data;


}
