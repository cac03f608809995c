/*
 * Stores the login token, mobile number and isSplish value as strings in a private
 * SharedPreferences file, reached through one shared instance that getInstance builds on first
 * call. Only the context from that first call is kept. Each save commits one key straight away;
 * each load reads it back, caches it in the matching field, and returns an empty string when the
 * key was never saved.
 */
package com.dalribex.android.diabetes.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
	/**
	 * Read only in the constructor, so changing it after the first getInstance call does not
	 * change which file is used.
	 */
	public String PREFS_NAME="diabetes.info";

	public SharedPreferences settings;
	
	private String token;
	private String mobile;
	private String isSplish;
	
	private Context mContext;
	
	private SessionManager(Context context)
	{
		mContext=context;
		settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	
	private static SessionManager instance = null;


	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	
	public void saveToken(String token){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("TOKEN", token);
		editor.commit();
	}
	
	public String  loadToken(){
		token=settings.getString("TOKEN", "");
		return token;
	}
	
	public void saveMobile(String mobile){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("MOBILE", mobile);
		editor.commit();
	}
	
	public String  loadMobile(){
		mobile=settings.getString("MOBILE", "");
		return mobile;
	}
	
	public void saveIsSplish(String isSplish){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ISSPLISH", isSplish);
		editor.commit();
	}
	
	public String  loadIsSplish(){
		isSplish=settings.getString("ISSPLISH", "");
		return isSplish;
	}
	
	
}
