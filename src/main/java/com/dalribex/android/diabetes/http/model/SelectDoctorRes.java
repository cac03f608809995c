/*
 * Wraps the doctor list reply. Each element of the data array becomes a SelectDoctorData, the same
 * type the single-doctor reply uses.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 选择医生 Res
 */
public class SelectDoctorRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"id":"5","name":"","headimg":"/png?name=ICON_NULL","intro":"","hospital":"","depart":"","pro":"","price":"0.01"}]
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null when data is missing from the reply.
     */
    @SerializedName("data")
    public ArrayList<SelectDoctorData> data;
}
