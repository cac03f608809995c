/*
 * Describes one doctor offered for selection and is shared by the list reply and the single
 * selection reply. Implementing Serializable lets an instance pass whole through Java
 * serialization.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 选择医生 Data
 */
public class SelectDoctorData implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("headimg")
    public String headimg;
    @SerializedName("intro")
    public String intro;
    @SerializedName("hospital")
    public String hospital;
    @SerializedName("depart")
    public String depart;
    @SerializedName("pro")
    public String pro;
    /**
     * The price arrives as text such as "0.01", so parse it before any arithmetic.
     */
    @SerializedName("price")
    public String price;
    @SerializedName("jpushstatus")
    public String jpushstatus;


}
