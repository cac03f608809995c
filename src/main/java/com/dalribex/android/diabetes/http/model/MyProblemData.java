/*
 * Gson model for one question entry: did, question, createdtime, doctorname, answer and
 * jpushstatus, all strings. Any key absent from the JSON leaves its field null.
 */
package com.dalribex.android.diabetes.http.model;

import com.google.gson.annotations.SerializedName;

//我的问题
public class MyProblemData {
	@SerializedName("did")
	public String did;
	
	@SerializedName("question")
	public String question;
	
	@SerializedName("createdtime")
	public String createdtime;
	
	@SerializedName("doctorname")
	public String doctorname;
	
	@SerializedName("answer")
	public String answer;
	
	@SerializedName("jpushstatus")
	public String jpushstatus;
}
