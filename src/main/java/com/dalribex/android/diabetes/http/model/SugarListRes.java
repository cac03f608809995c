/*
 * Wraps the blood sugar summary reply. Its data array, three rows in the sample, becomes
 * SugarListData objects in the same order.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//血糖 res
public class SugarListRes {
    /**
     {"status":true,"code":200,"msg":"OK",
     "data":[{"total":"0.00","standard":"5.60-7.00","rate":"0%"},
     {"total":"0.00","standard":"6.00-8.00","rate":"0%"},
     {"total":"0.00","standard":"8.00-10.00","rate":"0%"}]}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Each standard range is one string, so split it on the hyphen to get numeric bounds.
     */
    @SerializedName("data")
    public ArrayList<SugarListData> data;
}
