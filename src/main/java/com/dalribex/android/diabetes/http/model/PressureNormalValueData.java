/*
 * Pairs the systolic and diastolic range objects that Gson builds from one nested JSON object.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class PressureNormalValueData {

    @SerializedName("systolic")
    public SystolicData systolic;
    @SerializedName("diastolic")
    public DiastolicData diastolic;

}
