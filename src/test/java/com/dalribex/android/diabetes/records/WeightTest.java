/*
 * Drives the weight screens through Robolectric. Records and profile data are posted, then the
 * chart screen and its history list are built. The tests check the chart's drawn labels, the
 * in-range count, the keypad's input rules, paging, edit and delete. The normal range and the
 * count depend on the height posted with doedituserinfo. Bars are read back from the text
 * ShadowCanvas recorded, which the class gets by running in legacy graphics mode. Keypad and time
 * helpers come from PressureTest and act on the latest dialog.
 */
package com.dalribex.android.diabetes.records;

import static com.dalribex.android.diabetes.records.PressureTest.clear;
import static com.dalribex.android.diabetes.records.PressureTest.confirmTime;
import static com.dalribex.android.diabetes.records.PressureTest.keys;
import static com.dalribex.android.diabetes.records.PressureTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.WeightActivity;
import com.dalribex.android.diabetes.ui.WeightDetailActivity;
import com.dalribex.android.diabetes.ui.WeightDetailEditActivity;
import com.dalribex.android.diabetes.widget.ColumnView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Weight: the bar chart and its summary, add, the keypad, history, edit, delete. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WeightTest extends AppTestCase {

	@Test
	public void chartShowsEachValueByItsDayWithTheNormalRangeAndCount() throws Exception {
		String token = signIn("13800000611");
		// Height 170 is what sets the normal range shown in weightTv.
		post("api/user/doedituserinfo", "token", token, "username", "w", "sex", "1", "height", "170", "weight", "65",
				"birthday", "1980-1-1", "smoke", "0", "diabetes", "2", "doctorid", "");
		// Oldest first: 60.5 two days back, 75 yesterday and 65 today.
		seed(token, 2, "60.5");
		seed(token, 1, "75");
		seed(token, 0, "65");
		WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
		FrameLayout frame = screen.findViewById(R.id.frameLayout);
		// The chart view is added to frameLayout as its only child once data has loaded.
		waitFor(() -> frame.getChildCount() == 1);
		// BMI 18.5 to 24 at 1.70 m
		assertEquals("53.5-69.4", text(screen, R.id.weightTv));
		// Of three records, 60.5 and 65 lie in 53.5-69.4 and 75 does not, which gives the
		// arguments 3 and 2.
		assertEquals(screen.getString(R.string.weight_view_one_value, 3, 2), text(screen, R.id.numberTv));

		ColumnView chart = (ColumnView) frame.getChildAt(0);
		// The chart has no size until it is laid out, and the bitmap below takes its width and
		// height.
		waitFor(() -> chart.getWidth() > 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// Seven bars, left to right from the oldest record. The four without a record have empty
		// day labels and 0.0, and whole values show with one decimal, so 75 is shown as 75.0.
		assertEquals(List.of(day(2) + " 60.5", day(1) + " 75.0", day(0) + " 65.0", " 0.0", " 0.0", " 0.0", " 0.0"), bars(shadowOf(canvas)));
	}

	@Test
	public void addFromTheChartAndTheHistoryScreens() throws Exception {
		signIn("13800000612");
		WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
		// A new account has no records, so the screen shows errorTv; waiting for it means the
		// first load is done.
		waitFor(() -> screen.findViewById(R.id.errorTv).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.right_tv).performClick();
		// The keypad takes one decimal, so 65.5 is typed key by key.
		keys("6", "5", ".", "5", ok());
		Dialog wheels = ShadowDialog.getLatestDialog();
		// The time dialog for weight hides the month wheel.
		assertEquals(View.GONE, wheels.findViewById(R.id.month_wheel).getVisibility());
		confirmTime();
		WeightDetailActivity history = followStartedActivity();
		// History rows show whole values without a decimal, unlike the chart: 70 appears as 70kg
		// further down.
		waitFor(() -> rows(history).equals(List.of(today() + " 65.5kg")));
		TextView count = screen.findViewById(R.id.numberTv);
		// One record, none counted in range.
		waitFor(() -> count.getText().toString().equals(screen.getString(R.string.weight_view_one_value, 1, 0)));

		history.findViewById(R.id.right_tv).performClick();
		keys("7", "0", ok());
		confirmTime();
		waitFor(() -> rows(history).size() == 2 && rows(history).contains(today() + " 70kg"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// the history screen's broadcast redraws the chart behind it
		waitFor(() -> count.getText().toString().equals(screen.getString(R.string.weight_view_one_value, 2, 0)));
		failsOffline(() -> {
			history.findViewById(R.id.right_tv).performClick();
			keys("8", "0", ok());
			confirmTime();
		});
	}

	@Test
	public void keypadTakesOneDecimalNoLeadingZeroAndAtMost200() throws Exception {
		signIn("13800000613");
		WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
		waitFor(() -> screen.findViewById(R.id.errorTv).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.right_tv).performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		TextView value = keypad.findViewById(R.id.numberTv);
		keys(ok());
		assertEquals(screen.getString(R.string.dialog_key_board_number_empty_value), ShadowToast.getTextOfLatestToast());
		// A leading point or zero is refused: the field stays empty and error three is shown.
		keys(".", "0");
		assertEquals("", value.getText().toString());
		assertEquals(screen.getString(R.string.weight_view_error_three_value), ShadowToast.getTextOfLatestToast());
		// After 200.5, a second decimal digit and a second point are ignored, so the field keeps
		// 200.5.
		keys("2", "0", "0", ".", "5", "7", ".");
		assertEquals("200.5", value.getText().toString());
		// 200.5 is over the limit, so the keypad stays open with error two.
		keys(ok());
		assertEquals(screen.getString(R.string.weight_view_error_two_value), ShadowToast.getTextOfLatestToast());
		assertTrue(keypad.isShowing());
		clear();
		// Exactly 200 is accepted: the keypad closes and the time wheels open.
		keys("2", "0", "0", ok());
		assertFalse(keypad.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv) != null);
	}

	@Test
	public void historyPagesAndReflectsEditAndDelete() throws Exception {
		String token = signIn("13800000614");
		// Height 165 gives the range 50.4-65.3, from 18.5 × 1.65² = 50.37 and 24 × 1.65² = 65.34.
		post("api/user/doedituserinfo", "token", token, "username", "w", "sex", "1", "height", "165", "weight", "60",
				"birthday", "1980-1-1", "smoke", "0", "diabetes", "2", "doctorid", "");
		// 51 to 62 kg, from one to twelve days back.
		for (int i = 1; i <= 12; i++) {
			seed(token, i, String.valueOf(50 + i));
		}
		WeightActivity screen = Robolectric.buildActivity(WeightActivity.class).setup().get();
		waitFor(() -> screen.findViewById(R.id.btn_detail).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.btn_detail).performClick();
		WeightDetailActivity history = followStartedActivity();
		ListView list = history.findViewById(R.id.listView);
		waitFor(() -> rows(history).size() == 10);
		// a row opened and left unsaved keeps the page count
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		followStartedActivity().finish();
		// a page that fails lets the next scroll ask again
		nextPageAfterAFailedOne(list, () -> rows(history).size() >= 12);
		assertEquals(12, rows(history).size());
		// Newest first: 51 kg from one day back leads, and 62 kg from twelve days back ends the
		// second page.
		assertEquals(date(1) + " 51kg", rows(history).get(0));
		assertEquals(date(12) + " 62kg", rows(history).get(11));

		// the chart behind counts each of its reloads after the edit
		FrameLayout frame = screen.findViewById(R.id.frameLayout);
		// A one-slot array lets the anonymous listener keep a count; each chart reload adds a new
		// child to frameLayout.
		int[] charts = { 0 };
		frame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				charts[0]++;
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		WeightDetailEditActivity edit = followStartedActivity();
		edit.findViewById(R.id.number_ll).performClick();
		// 80.5 is typed, and the time confirmed next is now, so the record moves to today.
		keys("8", "0", ".", "5", ok());
		later();
		edit.findViewById(R.id.time_ll).performClick();
		confirmTime();
		edit.findViewById(R.id.btn_alert).performClick();
		waitFor(edit::isFinishing);
		// The reload after saving returns to the first ten rows, led by the edited record.
		waitFor(() -> rows(history).size() == 10 && rows(history).get(0).equals(today() + " 80.5kg"));
		// both chart reloads answered: 80.5 and days 2 to 7, six of them in 50.4-65.3 at 1.65 m
		waitFor(() -> charts[0] == 2);
		// Seven values on the chart, six of them in range, since 80.5 is above 65.3.
		assertEquals(screen.getString(R.string.weight_view_one_value, 7, 6), text(screen, R.id.numberTv));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		WeightDetailEditActivity delete = followStartedActivity();
		later();
		delete.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		waitFor(delete::isFinishing);
		// Row 1 held 52 kg from two days back; after the delete, 53 kg from three days back takes
		// its place.
		waitFor(() -> rows(history).size() == 10 && rows(history).get(1).equals(date(3) + " 53kg"));
		scrollToEnd(list);
		// Eleven records remain, so the second page adds one row.
		waitFor(() -> rows(history).size() == 11);

		// a reload that fails empties the list, which the user scrolls before any answer
		backend.offline(true);
		history.sendBroadcast(new Intent("weight_detail_receive"));
		waitFor(() -> backend.dropped() == 2);
		// Dragging down before any answer leaves the list with no records.
		drag(list, 10, list.getHeight() - 10);
		assertEquals(0, records(history));
		backend.offline(false);
		// Back online, the first scroll to the end loads the first page again, and the next loads
		// the second.
		scrollToEnd(list);
		waitFor(() -> rows(history).size() == 10);
		scrollToEnd(list);
		waitFor(() -> rows(history).size() == 11);

		// an add whose reload fails empties the list, which the user scrolls before any answer
		history.findViewById(R.id.right_tv).performClick();
		keys("9", "0", ok());
		confirmTime();
		// Polls the first page of records until the new 90 kg record is stored, so the network is
		// cut only after the add itself has gone through.
		while (!post("api/weight/getrecordlist", "token", token, "page", "1", "type", "2").contains("\"90\"")) {
			Thread.sleep(10);
		}
		backend.offline(true);
		// The reload that follows the add then fails, just like the broadcast one.
		waitFor(() -> backend.dropped() == 2);
		drag(list, 10, list.getHeight() - 10);
		assertEquals(0, records(history));
	}

	/** Each bar's day label and value label, paired by position, left to right. */
	private static List<String> bars(ShadowCanvas canvas) {
		// Day labels are drawn lowest, on the axis, so the greatest y among all drawn texts marks
		// it.
		float axis = 0;
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			axis = Math.max(axis, canvas.getDrawnTextEvent(i).y);
		}
		List<String> bars = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent value = canvas.getDrawnTextEvent(i);
			// Only texts above the axis are values. The loop condition skips pairing whenever the
			// text itself lies on the axis.
			for (int j = 0; j < canvas.getTextHistoryCount() && value.y < axis; j++) {
				ShadowCanvas.TextHistoryEvent day = canvas.getDrawnTextEvent(j);
				// A day label pairs with the value whose x is within one pixel of it, since both
				// are drawn at the same x for a bar.
				if (day.y == axis && Math.abs(day.x - value.x) < 1) {
					bars.add(day.text + " " + value.text);
				}
			}
		}
		// Pairs come in the order the values were drawn.
		return bars;
	}

	private static List<String> rows(Activity history) {
		ListView list = history.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		// Footer views come after the records, so only record rows are read, as time and value.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.timeTv) + " " + text(row, R.id.numberTv));
		}
		return rows;
	}

	private static String today() {
		return date(0);
	}

	private static String date(int daysAgo) {
		// The date format the history rows show.
		return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
	}

	private static String day(int daysAgo) {
		// The shorter day format the chart's axis shows.
		return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("MM/dd"));
	}

	private static void seed(String token, int daysAgo, String value) throws Exception {
		// Weight records carry a day only, with no time of day.
		post("api/weight/addrecord", "token", token, "value", value, "record_time", appDay(LocalDate.now().minusDays(daysAgo)));
	}
}
