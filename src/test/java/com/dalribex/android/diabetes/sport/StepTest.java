/*
 * Drives the step feature through the app's screens. A shadowed step-counter sensor feeds
 * StepService, which keeps one Step row per day and broadcasts each reading, and SportActivity and
 * SportDetailActivity show the counts and statistics. Tests either walk the sensor or write Step
 * rows straight into the database before signing in, then wait for the launch to upload them. The
 * uploaded count is read back from the backend with the token that home keeps. home must run first
 * in each test, since it sets that token and opens the main screen the sport screens start from.
 */
package com.dalribex.android.diabetes.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;
import com.dalribex.android.diabetes.db.entity.Step;
import com.dalribex.android.diabetes.step.StepService;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.SportActivity;
import com.dalribex.android.diabetes.ui.SportDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Step counting on the phone, the upload of the counted days, and the sport statistics made from them. */
public class StepTest extends AppTestCase {

	/**
	 * Set by home and read by uploadedDays, so it always belongs to the user the current test
	 * signed in.
	 */
	private String token;

	@Test
	public void stepCounterFillsTodaysRowAndTheSportScreenShowsIt() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
		// Added before sign-in, so the sensor is already present when the app starts.
		shadowOf(sensors).addSensor(counter);
		MainActivity main = home("13800000701");
		// Robolectric records started services but does not run them, so the test takes the intent
		// the launch issued, checks that it names StepService and creates the service from it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(StepService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(StepService.class, started).create();
		walk(sensors, counter, 52000); // the counter counts from boot: the first reading adds nothing
		// 52600 less the first reading of 52000 gives the 600 steps stored in today's single row.
		walk(sensors, counter, 52600);
		List<Step> rows = BaseApplictaion.getInstance().getHelper().getStepDao().queryForAll();
		assertEquals(1, rows.size());
		assertEquals(appDay(LocalDate.now()), rows.get(0).getCreateTime());
		assertEquals(600, rows.get(0).getStepCount());
		// One broadcast per reading, including the first one that added nothing, gives 2.
		long sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "sport_step_receive".equals(i.getAction())).count();
		assertEquals(2, sent);

		SportActivity sport = open(main);
		assertEquals("600", text(sport, R.id.stepTv));
		assertEquals("运动量不足，继续加油", text(sport, R.id.resultTv));
		waitFor(() -> text(sport, R.id.twoTv).equals("0")); // nothing uploaded yet: no day at target
		assertEquals(View.INVISIBLE, sport.findViewById(R.id.resultOneTv).getVisibility());
		// 61600 less 52000 gives 9600 for today, and the open screen updates to it; the reopened
		// screen then shows the at-target text, so 9600 reaches the target that 600 missed.
		walk(sensors, counter, 61600);
		waitFor(() -> text(sport, R.id.stepTv).equals("9600"));
		SportActivity again = open(main);
		assertEquals("9600", text(again, R.id.stepTv));
		assertEquals("运动达标，继续保持", text(again, R.id.resultTv));
	}

	@Test
	public void nextStartUploadsTheStoredDaysAndTheStepListShowsThem() throws Exception {
		LocalDate today = LocalDate.now();
		store(today, 3200);
		store(today.minusDays(1), 10400);
		store(today.minusDays(2), 870);
		MainActivity main = home("13800000702");
		// The three rows written before sign-in reach the backend only through the upload the
		// launch starts.
		waitFor(() -> uploadedDays() == 3);
		SportActivity sport = open(main);
		sport.findViewById(R.id.btn_detail).performClick();
		SportDetailActivity detail = followStartedActivity();
		// The right button brings the list up, newest day first, with each count as stored.
		detail.findViewById(R.id.right_btn).performClick();
		waitFor(() -> rows(detail).size() == 3);
		DateTimeFormatter shown = DateTimeFormatter.ofPattern("yyyy/MM/dd");
		assertEquals(Arrays.asList(Arrays.asList(today.format(shown), "3200"), Arrays.asList(today.minusDays(1).format(shown), "10400"),
				Arrays.asList(today.minusDays(2).format(shown), "870")), rows(detail));
	}

	@Test
	public void statisticsAverageTheWeekAndCountTheDaysAtTarget() throws Exception {
		LocalDate today = LocalDate.now();
		// Seven days ending today, with today first. They sum to 52500, whose seventh is the 7500
		// average. Five of them (9000, 12000, 9500, 10000 and 9000) are 9000 or more, which the
		// expected count of 5 rests on, while 3000 and 0 fall short.
		int[] week = { 9000, 12000, 3000, 9500, 10000, 9000, 0 };
		for (int i = 0; i < week.length; i++) {
			store(today.minusDays(i), week[i]);
		}
		store(today.minusDays(7), 30000); // a day before the week
		MainActivity main = home("13800000703");
		waitFor(() -> uploadedDays() == 8);
		SportActivity sport = open(main);
		waitFor(() -> text(sport, R.id.oneTv).length() > 0);
		// Today's 9000 fills the step field; the 30000 from eight days back is in neither the sum
		// nor the count, so the statistics cover seven days.
		assertEquals(Arrays.asList("9000", "7500", "5", "52500", "运动达标，继续保持"),
				Arrays.asList(text(sport, R.id.stepTv), text(sport, R.id.oneTv), text(sport, R.id.twoTv), text(sport, R.id.threeTv),
						text(sport, R.id.resultOneTv)));
		assertEquals(View.VISIBLE, sport.findViewById(R.id.resultOneTv).getVisibility());
	}

	// ---- the user's way through the screens ----

	private MainActivity home(String mobile) throws Exception {
		// The token is kept for the backend queries that follow.
		token = signIn(mobile);
		return openMain();
	}

	private static SportActivity open(MainActivity main) {
		// The main screen's three_ll entry opens the sport screen, taken from the started intent.
		main.findViewById(R.id.three_ll).performClick();
		return followStartedActivity();
	}

	/** The step counter's next reading, as the sensor reports it. */
	private static void walk(SensorManager sensors, Sensor counter, float count) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { count }).build());
		// The always-true condition makes waitFor return on its first check; it is used here only
		// for the work waitFor lets run before checking.
		waitFor(() -> true);
	}

	/** A day the step service counted earlier, as it stores it. */
	private static void store(LocalDate day, int steps) throws Exception {
		Step step = new Step();
		// appDay gives the day in the same form the service writes, so the upload and the lists
		// treat these rows as counted days.
		step.setCreateTime(appDay(day));
		step.setStepCount(steps);
		BaseApplictaion.getInstance().getHelper().getStepDao().create(step);
	}

	// ---- what the user sees, and what the backend holds ----

	/** Time and steps of each step row. */
	private static List<List<String>> rows(SportDetailActivity detail) {
		ListView list = detail.findViewById(R.id.listView);
		List<List<String>> out = new ArrayList<List<String>>();
		// The row count comes from records. Each row is built fresh from the adapter, and every
		// row must show its twoLl part.
		for (int i = 0; i < records(detail); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.twoLl).getVisibility());
			out.add(Arrays.asList(text(row, R.id.createdtimeTv), text(row, R.id.stepTv)));
		}
		return out;
	}

	private int uploadedDays() {
		try {
			String body = post("api/sports/getsteprecordlist", "token", token, "page", "1");
			// Counts the quoted step keys in the first page's body: splitting yields one more
			// piece than there are matches, so three records give four pieces and 3.
			return body.split("\"step\"").length - 1;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
