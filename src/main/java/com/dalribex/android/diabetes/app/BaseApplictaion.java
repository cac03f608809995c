/*
 * Application subclass that publishes itself as a static singleton and lends out one ORMLite
 * DataHelper, opened on first use and released when the application terminates.
 */
package com.dalribex.android.diabetes.app;

import android.app.Application;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.dalribex.android.diabetes.db.DataHelper;

public class BaseApplictaion extends Application {

	private static BaseApplictaion instance;

	private DataHelper databaseHelper;

	/**
	 * The running application; set in onCreate.
	 */
	public static BaseApplictaion getInstance() {
		// Null if called before onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The app's database helper, obtained once and kept.
	 */
	public DataHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DataHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Released only if getHelper opened it, so OpenHelperManager never gets a release without
		// a matching get.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
}
