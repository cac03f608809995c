/*
 * Opens the DiabetesData.db SQLite database through OrmLite and hands out a cached DAO for Step
 * rows. The Step table is created when the database is first created, and a SQLException there is
 * logged rather than rethrown. getStepDao builds the DAO once and reuses it until close clears it.
 */
package com.dalribex.android.diabetes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dalribex.android.diabetes.db.entity.Step;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {
	
	// name of the database file
	private static final String DATABASE_NAME = "DiabetesData.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 1;
	private Dao<Step, Integer> stepDao = null;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db,	ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Step.class);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}


	@Override
	public void close() {
		super.close();
		// Dropping the cached DAO makes the next getStepDao call ask OrmLite for a new one instead
		// of reusing one tied to the closed helper.
		stepDao = null;
	}

	public Dao<Step, Integer> getStepDao() throws SQLException {
		if (stepDao == null) {
			stepDao = getDao(Step.class);
		}
		return stepDao;
	}
}
