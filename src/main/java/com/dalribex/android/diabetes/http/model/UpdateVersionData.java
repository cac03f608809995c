/*
 * Describes an available app update: version name, notes, package size, download location and
 * whether the upgrade is forced.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

public class UpdateVersionData {

    @SerializedName("name")
    public String name;
    @SerializedName("content")
    public String content;
    /**
     * The size comes as display text such as "80M", not as a byte count.
     */
    @SerializedName("packagesize")
    public String packagesize;
    @SerializedName("downloadurl")  // 下载地址
    public String downloadurl;
    @SerializedName("packagename")
    public String packagename;
    @SerializedName("isforceupgrade")//是否强制更新  1:是  其他不需要
    public String isforceupgrade;


}
