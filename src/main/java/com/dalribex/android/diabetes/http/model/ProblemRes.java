/*
 * Wraps the question list reply. Gson fills the envelope fields and builds one ProblemData for
 * each element of the data array.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 问题列表 Res
 */
public class ProblemRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"qid":"6","uid":null,"question":"你好","answer":"","createdtime":"2018/11/05/20:38","status":"0","username":"","headimg":"/png?name=ICON_NULL"}]
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null when the reply has no data key, and empty when it sends an empty array.
     */
    @SerializedName("data")
    public ArrayList<ProblemData> data;


}
