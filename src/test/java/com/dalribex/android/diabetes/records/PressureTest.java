/*
 * Drives the blood pressure screens end to end through Robolectric. Records are posted before a
 * screen is built, then the tests tap views, keypad dialogs and list rows, and wait on the texts
 * those screens show. The statistics screen, its history list and the edit screen are linked by
 * broadcasts, so a change made on one is checked on the screen behind it. The static keys, ok,
 * clear and confirmTime helpers act on whichever dialog ShadowDialog reports as latest. Each must
 * therefore be called only after the tap that opens the dialog it expects. WeightTest imports them
 * for the same keypad and time wheels.
 */
package com.dalribex.android.diabetes.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.InspectionActivity;
import com.dalribex.android.diabetes.ui.OtherActivity;
import com.dalribex.android.diabetes.ui.PressureActivity;
import com.dalribex.android.diabetes.ui.PressureDetailActivity;
import com.dalribex.android.diabetes.ui.PressureDetailEditActivity;
import com.dalribex.android.diabetes.ui.WeightActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Blood pressure, and the "other" menu that leads to it: statistics, add, keypads, history, edit, delete. */
public class PressureTest extends AppTestCase {

	@Test
	public void otherMenuOpensWeightPressureAndInspections() throws Exception {
		// Each test signs in with a number no other test uses, and the exact counts asserted below
		// rely on that account holding only what the test itself stores.
		signIn("13800000601");
		openMain().findViewById(R.id.four_ll).performClick();
		OtherActivity other = followStartedActivity();
		assertTrue(visibleTexts(other).contains(other.getString(R.string.other_view_title_value)));
		// Rows and screens are matched by index: the first row must start WeightActivity, the
		// second PressureActivity and the third InspectionActivity.
		int[] rows = { R.id.one_ll, R.id.two_ll, R.id.three_ll };
		Class<?>[] screens = { WeightActivity.class, PressureActivity.class, InspectionActivity.class };
		for (int i = 0; i < rows.length; i++) {
			other.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass checks only the
			// start caused by its own click.
			assertEquals(screens[i].getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void statisticsCountTheRecordsOfTheChosenPeriod() throws Exception {
		String token = signIn("13800000602");
		// Two records today, one 20 days back and one 200 days back, so each wider period takes in
		// exactly one more record.
		seed(token, 0, "120", "80");
		seed(token, 0, "160", "100");
		seed(token, 20, "130", "85");
		seed(token, 200, "170", "95");
		PressureActivity screen = Robolectric.buildActivity(PressureActivity.class).setup().get();
		TextView number = screen.findViewById(R.id.type_number_tv);
		TextView rate = screen.findViewById(R.id.type_rate_tv);
		// The first period holds only today's two records. The second figure counts 120/80 but not
		// 160/100, and the rate is that figure over the total: 1 of 2 gives 50%.
		waitFor(() -> number.getText().toString().equals(screen.getString(R.string.sugar_view_type_five_value, "2", "1")));
		assertEquals("50%", rate.getText().toString());
		screen.findViewById(R.id.center_btn).performClick();
		// center_btn widens the period to reach the record from 20 days back. 130/85 adds to both
		// figures, so 2 of 3 shows as 67%, rounded.
		waitFor(() -> number.getText().toString().equals(screen.getString(R.string.sugar_view_type_five_value, "3", "2")));
		assertEquals("67%", rate.getText().toString());
		screen.findViewById(R.id.right_btn).performClick();
		// right_btn reaches past 200 days. 170/95 adds to the total only, so 2 of 4 gives 50%
		// again.
		waitFor(() -> number.getText().toString().equals(screen.getString(R.string.sugar_view_type_five_value, "4", "2")));
		assertEquals("50%", rate.getText().toString());
		failsOffline(() -> screen.findViewById(R.id.left_btn).performClick());
	}

	@Test
	public void addFromTheStatisticsAndTheHistoryScreens() throws Exception {
		signIn("13800000603");
		PressureActivity screen = Robolectric.buildActivity(PressureActivity.class).setup().get();
		TextView number = screen.findViewById(R.id.type_number_tv);
		// Waits for the first load, so the statistics start from the empty account before anything
		// is added.
		waitFor(() -> number.getText().length() > 0);
		screen.findViewById(R.id.right_tv).performClick();
		// The high keypad's OK opens the low keypad, whose OK opens the time wheels; confirming
		// them stores 120/80 at the current time.
		keys("1", "2", "0", ok());
		keys("8", "0", ok());
		confirmTime();
		// An add from the statistics screen goes on to the history list, which then shows the one
		// stored record.
		PressureDetailActivity history = followStartedActivity();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(history).equals(List.of("120mmHg 80mmHg")));
		// The statistics screen left behind the history reloads to one record, which is counted in
		// the second figure.
		waitFor(() -> number.getText().toString().equals(screen.getString(R.string.sugar_view_type_five_value, "1", "1")));

		history.findViewById(R.id.right_tv).performClick();
		// An add from the history screen stays on it, and its list reloads to two rows.
		keys("1", "6", "5", ok());
		keys("9", "5", ok());
		confirmTime();
		waitFor(() -> rows(history).size() == 2 && rows(history).contains("165mmHg 95mmHg"));
		// the history screen's broadcast reloads the statistics behind it
		waitFor(() -> number.getText().toString().equals(screen.getString(R.string.sugar_view_type_five_value, "2", "1")));

		// The same add is run through failsOffline from both screens, so both add paths are also
		// exercised with a failing request.
		for (Activity from : new Activity[] { screen, history }) {
			failsOffline(() -> {
				from.findViewById(R.id.right_tv).performClick();
				keys("1", "3", "0", ok());
				keys("9", "0", ok());
				confirmTime();
			});
		}
	}

	@Test
	public void keypadsKeepHighAndLowInRangeAndLowBelowHigh() throws Exception {
		signIn("13800000604");
		PressureActivity screen = Robolectric.buildActivity(PressureActivity.class).setup().get();
		waitFor(() -> ((TextView) screen.findViewById(R.id.type_number_tv)).getText().length() > 0);
		screen.findViewById(R.id.right_tv).performClick();
		// right_tv opens the high keypad first. The dialog is kept so its state can still be
		// checked after later dialogs open.
		Dialog high = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.dialog_key_pressure_unit_high_title_value), text(high, R.id.titleTv));
		// OK on an empty high value gives the pressure-specific empty message.
		keys(ok());
		assertEquals(screen.getString(R.string.dialog_key_pressure_empty_value), ShadowToast.getTextOfLatestToast());
		// 49 is too low and 251 too high for the high value. Both are refused with the same
		// message, and the keypad stays open.
		for (String[] wrong : new String[][] { { "4", "9" }, { "2", "5", "1" } }) {
			clear();
			keys(wrong);
			keys(ok());
			assertEquals(screen.getString(R.string.dialog_key_pressure_unit_high_value), ShadowToast.getTextOfLatestToast());
			assertTrue(high.isShowing());
		}
		clear();
		// 90 is accepted, which closes the high keypad and opens the low one.
		keys("9", "0", ok());
		Dialog low = ShadowDialog.getLatestDialog();
		assertFalse(high.isShowing());
		assertEquals(screen.getString(R.string.dialog_key_pressure_unit_low_title_value), text(low, R.id.titleTv));
		keys(ok());
		// An empty low value gives the general empty-number message, not the pressure one used for
		// high.
		assertEquals(screen.getString(R.string.dialog_key_board_number_empty_value), ShadowToast.getTextOfLatestToast());
		// 19 and 151 fall outside the low range and are refused with the low-range message.
		for (String[] wrong : new String[][] { { "1", "9" }, { "1", "5", "1" } }) {
			clear();
			keys(wrong);
			keys(ok());
			assertEquals(screen.getString(R.string.dialog_key_pressure_unit_low_value), ShadowToast.getTextOfLatestToast());
		}
		clear();
		// A low of 90 against a high of 90 is refused with the error message, and the low keypad
		// stays open.
		keys("9", "0", ok());
		assertEquals(screen.getString(R.string.dialog_key_pressure_unit_error_value), ShadowToast.getTextOfLatestToast());
		assertTrue(low.isShowing());
		// "previous" goes back to the high keypad; its cancel ends the entry
		keys(screen.getString(R.string.pre_value));
		// "Previous" opens a new high keypad instead of showing the first one again.
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(high, again);
		assertEquals(screen.getString(R.string.dialog_key_pressure_unit_high_title_value), text(again, R.id.titleTv));
		keys(screen.getString(R.string.cancle_value));
		assertFalse(again.isShowing());
		// Cancel opens no further dialog, so the latest dialog is still the one just closed.
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void historyPagesAndReflectsEditAndDelete() throws Exception {
		String token = signIn("13800000605");
		// Twelve records from 1 to 12 days back, with highs 101 to 112. The newest comes first,
		// and the list needs a second page.
		for (int i = 1; i <= 12; i++) {
			seed(token, i, String.valueOf(100 + i), "70");
		}
		PressureActivity screen = Robolectric.buildActivity(PressureActivity.class).setup().get();
		screen.findViewById(R.id.btn_detail).performClick();
		PressureDetailActivity history = followStartedActivity();
		ListView list = history.findViewById(R.id.listView);
		waitFor(() -> rows(history).size() == 10);
		// the loading footer is no record; a row opened and left unsaved keeps the page count
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		// Tapping the footer at position 10 starts nothing.
		assertNull(shadowOf(history).getNextStartedActivity());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The edit screen is closed without saving.
		followStartedActivity().finish();
		// a page that fails lets the next scroll ask again
		nextPageAfterAFailedOne(list, () -> rows(history).size() >= 12);
		// Both pages are in, newest first: 101 from one day back leads, and 112 from twelve days
		// back ends the list.
		assertEquals(12, rows(history).size());
		assertEquals("101mmHg 70mmHg", rows(history).get(0));
		assertEquals("112mmHg 70mmHg", rows(history).get(11));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		PressureDetailEditActivity edit = followStartedActivity();
		// type_ll opens the high keypad and number_ll the low one; each OK here sets that field on
		// the edit screen.
		edit.findViewById(R.id.type_ll).performClick();
		keys("1", "4", "5", ok());
		edit.findViewById(R.id.number_ll).performClick();
		keys("9", "5", ok());
		// later spaces this tap from the keypad's OK, because the time wheels drop a tap that
		// comes within 500 ms of the last.
		later();
		edit.findViewById(R.id.time_ll).performClick();
		confirmTime();
		// The save is first tried through failsOffline, then again; only the second must finish
		// the edit screen.
		failsOffline(() -> edit.findViewById(R.id.btn_alert).performClick());
		edit.findViewById(R.id.btn_alert).performClick();
		waitFor(edit::isFinishing);
		// Saving reloads the history to its first page, so the count drops back to ten. The edited
		// record, now at the current time, comes first as 145/95.
		waitFor(() -> rows(history).size() == 10 && rows(history).get(0).equals("145mmHg 95mmHg"));

		// Row 1 holds the record with high 102.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		PressureDetailEditActivity delete = followStartedActivity();
		later();
		failsOffline(() -> {
			delete.findViewById(R.id.btn_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		});
		later();
		// The delete button only opens a confirm dialog; its ok_tv is what sends the delete.
		delete.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		waitFor(delete::isFinishing);
		// With 102 gone, the reloaded page shows 103 in row 1.
		waitFor(() -> rows(history).size() == 10 && rows(history).get(1).equals("103mmHg 70mmHg"));
		scrollToEnd(list);
		// Eleven records remain, so the next page adds one row.
		waitFor(() -> rows(history).size() == 11);
		// a reload that fails empties the list, which the user scrolls before any answer
		scrollWhileAReloadFails(history, "pressure_detail_receive");
	}

	// ---- helpers, also used by WeightTest ----

	/** Taps the keys of the keypad dialog on top by their labels. */
	static void keys(String... labels) {
		// The grid is read once, so every label in one call goes to the dialog that was latest
		// when the call began. A label that opens a new dialog must therefore be the last one in
		// its call.
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		for (String label : labels) {
			int position = -1;
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// The scan continues past a match, so a label shown twice would resolve to its
				// last position; position stays -1 when nothing matches.
				position = label.equals(grid.getAdapter().getItem(i)) ? i : position;
			}
			assertTrue("no key " + label, position >= 0);
			// the OK key may open the time wheels, which ignore a tap within 500 ms of the last one
			later();
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		}
	}

	static String ok() {
		// The label is read from resources, so it matches the OK key whatever its text is.
		return RuntimeEnvironment.getApplication().getString(R.string.ok_value);
	}

	static void clear() {
		// Acts on the latest dialog, so it must be called while the keypad is on top.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteLl).performClick();
	}

	/** Confirms the time wheels as they open (now). */
	static void confirmTime() {
		// Taps confirm without turning any wheel, so the time stays as the wheels opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
	}

	/** The history rows as shown: high and low (sugar's row layout: typeTv and numberTv). */
	private static List<String> rows(Activity history) {
		ListView list = history.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		// Footer views come after the records, so subtracting their count leaves only record rows.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			// Each row is built fresh from the adapter, so rows scrolled out of view are read too.
			rows.add(text(row, R.id.typeTv) + " " + text(row, R.id.numberTv));
		}
		return rows;
	}

	/** Stores a record at the backend stand-in, {@code daysAgo} days back at noon. */
	private static void seed(String token, int daysAgo, String high, String low) throws Exception {
		// Stored at noon of that day; a daysAgo of 0 means today.
		post("api/pressure/addrecord", "token", token, "high", high, "low", low,
				"record_time", appDay(LocalDate.now().minusDays(daysAgo)) + " 12:00");
	}
}
