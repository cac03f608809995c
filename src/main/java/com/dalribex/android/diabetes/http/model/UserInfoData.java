/*
 * Holds a user's profile: ids and token, name and avatar, mobile, assigned doctor, height and
 * weight, birthday, sex, diabetes type and name, smoking flag and push status, all as strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息 Data
 */
public class UserInfoData {

    @SerializedName("uid")
    public String uid;
    /**
     * The sample profile has no token key, and a reply without it leaves this field null.
     */
    @SerializedName("token")
    public String token;
    @SerializedName("username")
    public String username;
    @SerializedName("headimg")
    public String headimg;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("doctorname")
    public String doctorname;
    @SerializedName("doctorid")
    public String doctorid;
    @SerializedName("height")
    public String height;
    @SerializedName("weight")
    public String weight;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("sex")
    public String sex;
    @SerializedName("diabetestype")
    public String diabetestype;
    @SerializedName("diabetesname")
    public String diabetesname;
    @SerializedName("issmoke")
    public String issmoke;
    @SerializedName("jpushstatus")
    public String jpushstatus;
}
