/*
 * Drives the sport screens through Robolectric. Records and step counts are posted under the
 * signed-in token. The tests then add records from three entry points, page the record and step
 * tabs, edit and delete a record, and open the target and strength pages. The token field is set
 * at the start of each test and read by seed, so seed works only after signIn. Dialog helpers act
 * on the latest dialog, and row reads a list row as a record or a step row depending on which
 * layout part is visible.
 */
package com.dalribex.android.diabetes.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.SportActivity;
import com.dalribex.android.diabetes.ui.SportDetailActivity;
import com.dalribex.android.diabetes.ui.SportDetailEditActivity;
import com.dalribex.android.diabetes.ui.SportStrongActivity;
import com.dalribex.android.diabetes.ui.SportTargetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Sport records: add (three ways), the record and step lists, edit, delete, and the strength and target pages. */
public class SportRecordTest extends AppTestCase {

	/**
	 * The date format the lists show, used to build expected rows.
	 */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	/**
	 * Set by each test from signIn; seed sends it with every request.
	 */
	private String token;

	@Test
	public void addFromHomePopupSportScreenAndRecordList() throws Exception {
		token = signIn("13800000711");
		// sugarTypeList is static and outlives a test. It is emptied first so the wait for three
		// entries passes only after this home screen has loaded them.
		MainActivity.sugarTypeList.clear();
		MainActivity main = openMain();
		waitFor(() -> MainActivity.sugarTypeList.size() == 3);
		String today = LocalDate.now().format(SHOWN);
		// head_right_ll opens a popup window, whose third row starts the sport add.
		main.findViewById(R.id.head_right_ll).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_window_three_ll).performClick();
		// The second strength row and the third duration row.
		add(R.id.twoll, R.id.threell);
		SportDetailActivity fromPopup = followStartedActivity();
		waitFor(() -> records(fromPopup) == 1);
		// Row 0 is the newest record, dated today because the day wheel was confirmed as it
		// opened.
		assertEquals(Arrays.asList(today, "中强度", "60分钟以上"), row(fromPopup, 0));

		main.findViewById(R.id.three_ll).performClick();
		SportActivity sport = followStartedActivity();
		sport.findViewById(R.id.right_tv).performClick();
		// The first strength row and the first duration row, this time from the sport screen.
		add(R.id.onell, R.id.onell);
		SportDetailActivity detail = followStartedActivity();
		waitFor(() -> records(detail) == 2);
		assertEquals(Arrays.asList(today, "低强度", "30分钟以内"), row(detail, 0));

		detail.findViewById(R.id.right_tv).performClick();
		// An add from the record list stays on it, and each new record lands in row 0.
		add(R.id.threell, R.id.twoll);
		waitFor(() -> records(detail) == 3);
		assertEquals(Arrays.asList(today, "高强度", "30到60分钟"), row(detail, 0));
		failsOffline(() -> {
			detail.findViewById(R.id.right_tv).performClick();
			add(R.id.onell, R.id.onell);
		});
	}

	@Test
	public void recordAndStepTabsEachLoadTenAndTheRestOnScroll() throws Exception {
		token = signIn("13800000712");
		LocalDate today = LocalDate.now();
		List<String> steps = new ArrayList<String>();
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			// Twelve records, one per day back to eleven days ago. Strengths cycle 1, 2, 3 by i %
			// 3 + 1, so day 11 gets strength 3.
			seed("addrecord", "strong", "" + (i % 3 + 1), "time_type", "1", "record_time", appDay(today.minusDays(i)));
			steps.add("" + (1000 + i));
			days.add(appDay(today.minusDays(i)));
		}
		// All twelve step counts go in one upload as comma-joined lists matched by index, so day i
		// gets 1000 + i steps.
		seed("stepupload", "step", String.join(",", steps), "time", String.join(",", days));
		SportDetailActivity detail = openDetail();
		waitFor(() -> records(detail) == 10);
		ListView list = detail.findViewById(R.id.listView);
		// the loading footer is no record; a row opened and left unsaved keeps the page count
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		// Tapping the footer at position 10 starts nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
		// getChildAt(0) is the first row laid out on screen, here row 0 because the list has not
		// scrolled.
		list.performItemClick(list.getChildAt(0), 0, 0);
		followStartedActivity().finish();
		failPageThenDragToEnd(detail, 12);
		// Row 11 is eleven days back, with strength 3 from 11 % 3 + 1 and time_type 1, shown as
		// the third strength row and the first duration row.
		assertEquals(Arrays.asList(today.minusDays(11).format(SHOWN), "高强度", "30分钟以内"), row(detail, 11));

		// right_btn switches to the step tab, which loads its own first ten rows.
		detail.findViewById(R.id.right_btn).performClick();
		waitFor(() -> records(detail) == 10);
		// Today's count is 1000 steps, from i = 0.
		assertEquals(Arrays.asList(today.format(SHOWN), "1000"), row(detail, 0));
		failPageThenDragToEnd(detail, 12);
		assertEquals(Arrays.asList(today.minusDays(11).format(SHOWN), "1011"), row(detail, 11));
		// a reload that fails empties the list, which the user scrolls before any answer
		scrollWhileAReloadFails(detail, "sport_detail_receive");
	}

	@Test
	public void editChangesStrengthDurationAndDayAndDeleteRemoves() throws Exception {
		token = signIn("13800000713");
		LocalDate today = LocalDate.now();
		// Yesterday's record with strength 1 and time_type 1, and one from three days back with 2
		// and 3; the newer one is row 0.
		seed("addrecord", "strong", "1", "time_type", "1", "record_time", appDay(today.minusDays(1)));
		seed("addrecord", "strong", "2", "time_type", "3", "record_time", appDay(today.minusDays(3)));
		SportDetailActivity detail = openDetail();
		waitFor(() -> records(detail) == 2);

		SportDetailEditActivity edit = openEdit(detail);
		// The edit screen opens with row 0's values.
		assertTrue(visibleTexts(edit).containsAll(Arrays.asList("低强度", "30分钟以内")));
		edit.findViewById(R.id.type_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.threell).performClick();
		edit.findViewById(R.id.number_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.twoll).performClick();
		edit.findViewById(R.id.time_ll).performClick();
		settle();
		View dayWheel = ShadowDialog.getLatestDialog().findViewById(R.id.year_wheel);
		// Turning this wheel by -2 rows sets the day two before today, as the assertion below
		// expects.
		tapWheelRow(dayWheel, -2); // two days before today
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		// The save is first tried through failsOffline, then again; only the second must finish
		// the screen.
		failsOffline(() -> edit.findViewById(R.id.btn_alert).performClick());
		edit.findViewById(R.id.btn_alert).performClick();
		// Still two records, and the edited one, now two days back, is still newer than the one
		// three days back, so it stays in row 0.
		waitFor(() -> edit.isFinishing() && records(detail) == 2);
		assertEquals(Arrays.asList(today.minusDays(2).format(SHOWN), "高强度", "30到60分钟"), row(detail, 0));

		later();
		SportDetailEditActivity delete = openEdit(detail);
		failsOffline(() -> {
			delete.findViewById(R.id.btn_delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		});
		later();
		delete.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		// Deleting row 0 leaves only the record from three days back, with strength 2 and
		// time_type 3.
		waitFor(() -> delete.isFinishing() && records(detail) == 1);
		assertEquals(Arrays.asList(today.minusDays(3).format(SHOWN), "中强度", "60分钟以上"), row(detail, 0));
	}

	@Test
	public void targetAndStrengthPagesOpenFromTheirLinks() throws Exception {
		token = signIn("13800000714");
		SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
		// btn opens the target page.
		sport.findViewById(R.id.btn).performClick();
		SportTargetActivity target = followStartedActivity();
		assertTrue(visibleTexts(target).contains(target.getString(R.string.sport_view_target_title_value)));
		assertTrue(visibleTexts(target).contains(target.getString(R.string.sport_view_target_one_value)));
		sport.findViewById(R.id.right_tv).performClick();
		// The dialog right_tv opens also holds the tv link, which starts the strength page.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv).performClick();
		SportStrongActivity strong = followStartedActivity();
		assertTrue(visibleTexts(strong).contains(strong.getString(R.string.sport_view_strong_title_value)));
		assertTrue(visibleTexts(strong).contains(strong.getString(R.string.sport_view_strong_one_value)));
	}

	// ---- the user's way through the screens ----

	/** Picks the strength row, then the duration row, then confirms the day wheel as it opens (today). */
	private static void add(int strongRow, int durationRow) {
		// later spaces this tap from the one that opened the dialog. Each step reads the latest
		// dialog again, because picking a row may open the next one.
		later();
		ShadowDialog.getLatestDialog().findViewById(strongRow).performClick();
		ShadowDialog.getLatestDialog().findViewById(durationRow).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
	}

	/** The sport screen's "detail" button, which opens the record list. */
	private static SportDetailActivity openDetail() {
		SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
		sport.findViewById(R.id.btn_detail).performClick();
		return followStartedActivity();
	}

	private static SportDetailEditActivity openEdit(SportDetailActivity detail) {
		ListView list = detail.findViewById(R.id.listView);
		// Always opens the first row on screen, which is the newest record while the list is
		// unscrolled.
		list.performItemClick(list.getChildAt(0), 0, 0);
		SportDetailEditActivity edit = followStartedActivity();
		// later spaces the next tap from the one that opened this screen.
		later();
		return edit;
	}

	/** A page that fails as the list reaches its end, then drags until the rows below have loaded. */
	private static void failPageThenDragToEnd(SportDetailActivity detail, int rows) {
		pageFailsAtTheEnd(detail.findViewById(R.id.listView));
		dragToEnd(detail, rows);
	}

	/** Slow finger drags up the list until the rows below have loaded. */
	private static void dragToEnd(SportDetailActivity detail, int rows) {
		ListView list = detail.findViewById(R.id.listView);
		// At most ten drags, each from near the bottom to near the top, stopping early once enough
		// rows have loaded; it then waits for the exact count.
		for (int i = 0; i < 10 && records(detail) < rows; i++) {
			drag(list, list.getHeight() - 10, 10);
			waitFor(() -> true);
		}
		waitFor(() -> records(detail) == rows);
	}

	// ---- what the user sees ----

	/** A record row (day, strength, duration) or a step row (day, steps), as the list shows it. */
	private static List<String> row(SportDetailActivity detail, int position) {
		ListView list = detail.findViewById(R.id.listView);
		View row = list.getAdapter().getView(position, null, list);
		// A visible oneLl marks a record row; any other row is read as a step row.
		int[] ids = row.findViewById(R.id.oneLl).getVisibility() == View.VISIBLE ? new int[] { R.id.recordTimeTv, R.id.strongTv, R.id.timeTv }
				: new int[] { R.id.createdtimeTv, R.id.stepTv };
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			out.add(text(row, id));
		}
		return out;
	}

	// ---- the backend ----

	/** Stores data at the backend stand-in as the app would. */
	private void seed(String path, String... form) throws Exception {
		// The token pair goes ahead of the form pairs, so every call carries the token set by the
		// test.
		post("api/sports/" + path, Stream.concat(Stream.of("token", token), Arrays.stream(form)).toArray(String[]::new));
	}
}
