/*
 * Wraps the blood sugar detail list reply. Gson fills the envelope fields and creates one
 * SugarDetailListData for each element of the data array.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 血糖详情列表 res
 {"status":true,"code":200,"msg":"OK","data":
 [{"id":"1","recordtime":"2018/09/11/11:08","value":"0.00","status":"0","type":"0"},
 {"id":"2","recordtime":"2018/09/10/12:28","value":"0.00","status":"0","type":"0"},
 {"id":"3","recordtime":"2018/09/10/12:28","value":"0.00","status":"0","type":"0"}]}
 */
public class SugarDetailListRes {

    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"id":"1","recordtime":"2018/09/11/11:08","value":"0.00","status":"0","type":"0"},
     * {"id":"2","recordtime":"2018/09/10/12:28","value":"0.00","status":"0","type":"0"},
     * {"id":"3","recordtime":"2018/09/10/12:28","value":"0.00","status":"0","type":"0"}]
     */

    @SerializedName("status")
    public boolean status;
    /**
     * Stays a string, so the numeric 200 in the sample becomes "200".
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null if the data key is missing. The key order inside each element, such as status before
     * type in the sample, does not affect binding.
     */
    @SerializedName("data")
    public ArrayList<SugarDetailListData> data;
}
