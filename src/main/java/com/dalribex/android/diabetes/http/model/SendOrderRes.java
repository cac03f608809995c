/*
 * Wraps the order placement reply. Gson fills the envelope fields and parses the data object into
 * an OrderingData.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果
 {"status":true,"code":200,"msg":"OK","data":{"appointment1":"2018/09/11/12:12","appointment2":"2018/09/11/12:12","appointment3":"2018/09/11/12:12",
 "createdtime":"2018/09/11/12:12","ordersn":"1223456","totlefee":"100","typename":"咨询"}}

 */
public class SendOrderRes {

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null when the reply carries no data object.
     */
    @SerializedName("data")
    public OrderingData data;
}
