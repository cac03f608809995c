/*
 * Wraps the weight reply, whose data object nests both the normal range and the record list. Gson
 * builds a WeightData that holds a WeightRateData and a list of WeightListData items.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取 标准的体重范围及列表 Res
 * HttpResponse:{"status":true,"code":200,"msg":"OK","data":
 * {"normal":{"high":"100","low":"50"},
 * "list":[{"id":"10","time":"18:55","value":"60","status":"0","recordtime":"2018/11/10"},
 * {"id":"11","time":"18:55","value":"50","status":"1","recordtime":"2018/11/10"}]}}
 */
public class WeightRes {

    /**
     * status : true
     * code : 200
     * msg : OK
     * data : {"normal":{"high":"100","low":"50"},"list":[{"id":"10","time":"18:55","value":"60","status":"0","recordtime":"2018/11/10"},{"id":"11","time":"18:55","value":"50","status":"1","recordtime":"2018/11/10"}]}
     */

    @SerializedName("status")
    public boolean status;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * Reach the records through data.list and the bounds through data.normal. Either may be null
     * if its key is missing.
     */
    @SerializedName("data")
    public WeightData data;
}
