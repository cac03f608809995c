/*
 * Wraps the exercise detail reply and turns each element of its data array into a SportDetailData.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 运动详情 res
 */
public class SportDetailRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : [{"id":"1","recordtime":"2018/11/06","step":"1500","strong":"2","createdtime":"2018/11/06/16:32"},
     * {"id":"2","recordtime":"2018/11/05","step":"","strong":"2","createdtime":"2018/11/05/16:32"},
     * {"id":"3","recordtime":"2018/11/04","step":"700","strong":"","createdtime":"2018/11/04/16:32"},
     * {"id":"4","recordtime":"2018/11/03","step":"","strong":"2","createdtime":"2018/11/01/18:32"}]
     */

    @SerializedName("status")
    public boolean status;
    /**
     * Holds the reply code as text, so the numeric 200 in the sample becomes "200".
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Entries keep the server's order. Blank step or strong values arrive as empty strings, not
     * null, so check for both.
     */
    @SerializedName("data")
    public ArrayList<SportDetailData> data;
}
