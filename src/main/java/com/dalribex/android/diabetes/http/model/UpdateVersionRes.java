/*
 * Wraps the version check reply, whose single data object becomes an UpdateVersionData.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 版本信息 Res
 */
public class UpdateVersionRes {


    /**
     * status : true
     * code : 200
     * msg : OK
     * data : {"name":"1.1.0","content":"修改登录\r\n\t修改界面","packagesize":"80M","downloadurl":"http://www.baidu.com/",
     * "packagename":"lukang","isforceupgrade":"1"}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Null when the reply has no data, which leaves no update details to read.
     */
    @SerializedName("data")
    public UpdateVersionData data;

}
