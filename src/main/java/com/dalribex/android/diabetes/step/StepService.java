/*
 * Runs as a started service. onCreate registers for step counter readings, and each reading adds
 * the rise since the previous one to the Step row whose createTime is today, creating that row on
 * the day's first reading. A broadcast follows each reading so screens can refresh. Without the
 * sensor, no reading ever arrives and nothing is stored.
 */
package com.dalribex.android.diabetes.step;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.j256.ormlite.dao.Dao;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.db.entity.Step;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * Counts steps with the step counter sensor, if the device has one, into today's Step row, and
 * sends "sport_step_receive" after each update.
 */
public class StepService extends Service implements SensorEventListener {

	private SensorManager mSensorManager;

	/**
	 * The counter's previous reading. The sensor counts from boot, so only the rise since then is
	 * added to today's row; -1 until the first reading.
	 */
	private long lastCount = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor != null) {
			mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long count = (long) event.values[0];
		// The first reading only sets the base: readings of 5000 and then 5012 add 0 and then 12.
		long steps = lastCount < 0 ? 0 : count - lastCount;
		lastCount = count;

		// 今天, in the form SportActivity looks up
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, hence the +1; there is no zero padding, so March 5th gives
		// year-3-5.
		String today = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
		try {
			Dao<Step, Integer> stepDao = BaseApplictaion.getInstance().getHelper().getStepDao();
			Step step = stepDao.queryForFirst(stepDao.queryBuilder().where().eq("createTime", today).prepare());
			// Steps are credited to the day of the reading that reports them.
			if (step == null) {
				step = new Step();
				step.setCreateTime(today);
				step.setStepCount((int) steps);
				stepDao.create(step);
			} else {
				step.setStepCount(step.getStepCount() + (int) steps);
				stepDao.update(step);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This is sent even when the database step threw.
		sendBroadcast(new Intent("sport_step_receive"));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the readings; lastCount belongs to this instance, so a new start counts from its
		// own first reading again.
		mSensorManager.unregisterListener(this);
	}
}
