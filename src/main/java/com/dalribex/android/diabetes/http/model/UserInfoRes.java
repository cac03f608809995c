/*
 * Wraps the user profile reply. Gson fills the envelope fields and builds one UserInfoData from
 * the data object.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息 Res
 * HttpResponse:{"status":true,"code":200,"msg":"OK","data":{"username":"","headimg":"/png?name=ICON_NULL","mobile":"","doctorname":"测试","height":"","weight":"","birthday":"1999-01-02","sex":"1","diabetestype":"","diabetesname":"","issmoke":""}}
 */
public class UserInfoRes {
    /**
     * status : true
     * code : 200
     * msg : OK
     * data : {"username":"","headimg":"/png?name=ICON_NULL","mobile":"","doctorname":"测试","height":"","weight":"","birthday":"1999-01-02","sex":"1","diabetestype":"","diabetesname":"","issmoke":""}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Keys absent from the reply, such as uid and token in the sample, stay null in the built
     * UserInfoData, while empty strings stay empty.
     */
    @SerializedName("data")
    public UserInfoData data;


}
