/*
 * Holds an order summary: three appointment time strings, the creation time, order number, total
 * fee and service name, each kept as the text the server sends.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * appointment1: "2018/09/11/12:12"
 appointment2: "2018/09/11/12:12"
 appointment3: "2018/09/11/12:12"
 createdtime: "2018/09/11/12:12"
 ordersn: "1223456"
 totalfee: "100"
 typename: "咨询"
 */
public class SendOrderData {

    @SerializedName("appointment1")
    public String appointment1;
    @SerializedName("appointment2")
    public String appointment2;
    @SerializedName("appointment3")
    public String appointment3;
    @SerializedName("createdtime")
    public String createdtime;
    @SerializedName("ordersn")
    public String ordersn;     // 订单号
    /**
     * The fee arrives as text such as "100", so convert it before any arithmetic.
     */
    @SerializedName("totalfee")
    public String totalfee;    // 支付金额
    @SerializedName("typename")
    public String typename;    // 服务名称
}
