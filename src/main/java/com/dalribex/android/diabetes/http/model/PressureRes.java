/*
 * Wraps the blood-pressure standard reply. Each element of its data array, which carries title,
 * content and bound keys in the sample, becomes a PressureData object.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 血压 Res
 * HttpResponse:{"status":true,"code":200,"msg":"OK","data":[{"title":"血压标准","content":"1.血压标准1","low":"100","hight":"50"}]}
 */
public class PressureRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"title":"血压标准","content":"1.血压标准1","low":"100","hight":"50"}]
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null when the reply omits data, so iterate only after a null check.
     */
    @SerializedName("data")
    public ArrayList<PressureData> data;
}
