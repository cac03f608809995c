/*
 * Holds one question entry from the question list reply: who asked, the question and answer text,
 * status and avatar path, all as strings.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 问题列表 Data
 */
public class ProblemData {

    @SerializedName("qid")
    public String qid;
    /**
     * The sample reply sends uid as JSON null, which leaves this field null rather than empty.
     */
    @SerializedName("uid")
    public String uid;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
    @SerializedName("createdtime")
    public String createdtime;
    @SerializedName("status")
    public String status;
    @SerializedName("username")
    public String username;
    @SerializedName("headimg")
    public String headimg;
    @SerializedName("total")
    public String total;
    @SerializedName("uids")
    public String uids;

}
