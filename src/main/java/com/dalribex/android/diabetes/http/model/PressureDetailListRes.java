/*
 * Wraps the blood-pressure list reply. Gson matches the status, code and msg envelope keys by
 * their SerializedName strings, so renaming a Java field does not break binding. It turns each
 * object in the data array into a PressureDetailListData.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 血压列表详情 Res
 * HttpResponse:{"status":true,"code":200,"msg":"OK","data":[{"id":"1","recordtime":"2018/11/10/08:55","low":"100","hight":"50"},{"id":"10","recordtime":"2018/11/08/08:51","low":"100","hight":"50"},{"id":"11","recordtime":"2018/11/08/08:50","low":"100","hight":"50"},{"id":"12","recordtime":"2018/11/08/08:40","low":"100","hight":"50"},{"id":"13","recordtime":"2018/11/08/08:37","low":"100","hight":"50"},{"id":"14","recordtime":"2018/11/08/08:35","low":"100","hight":"50"},{"id":"15","recordtime":"2018/11/08/08:30","low":"100","hight":"50"},{"id":"16","recordtime":"2018/11/08/08:00","low":"100","hight":"50"},{"id":"17","recordtime":"2018/11/08/08:00","low":"100","hight":"50"},{"id":"18","recordtime":"2018/11/08/08:21","low":"100","hight":"50"}]}
 */
public class PressureDetailListRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"id":"1","recordtime":"2018/11/10/08:55","low":"100","hight":"50"},{"id":"10","recordtime":"2018/11/08/08:51","low":"100","hight":"50"},{"id":"11","recordtime":"2018/11/08/08:50","low":"100","hight":"50"},{"id":"12","recordtime":"2018/11/08/08:40","low":"100","hight":"50"},{"id":"13","recordtime":"2018/11/08/08:37","low":"100","hight":"50"},{"id":"14","recordtime":"2018/11/08/08:35","low":"100","hight":"50"},{"id":"15","recordtime":"2018/11/08/08:30","low":"100","hight":"50"},{"id":"16","recordtime":"2018/11/08/08:00","low":"100","hight":"50"},{"id":"17","recordtime":"2018/11/08/08:00","low":"100","hight":"50"},{"id":"18","recordtime":"2018/11/08/08:21","low":"100","hight":"50"}]
     */

    @SerializedName("status")
    public boolean status;
    /**
     * The reply sends code as a JSON number, such as 200. Gson reads that token as its text, so
     * this field holds "200" and any comparison must use the string.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Stays null when the reply has no data key, and an empty array gives an empty list.
     */
    @SerializedName("data")
    public ArrayList<PressureDetailListData> data;
}
