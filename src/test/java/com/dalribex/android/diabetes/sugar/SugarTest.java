/*
 * Runs the blood sugar screens as a user would. Each test signs in a new number through home, then
 * either seeds records at the backend with the kept token or adds them through the type dialog,
 * keypad and time wheel. It then reads what SugarActivity's statistic rows, SugarDetailActivity's
 * history list and SugarDetailEditActivity show. Dialogs are reached as ShadowDialog's latest
 * dialog, so each step must open the dialog it then taps. The wheels are read through WheelView's
 * private adapter field, and expected record times are compared in the SHOWN pattern the history
 * list uses.
 */
package com.dalribex.android.diabetes.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.SugarActivity;
import com.dalribex.android.diabetes.ui.SugarDetailActivity;
import com.dalribex.android.diabetes.ui.SugarDetailEditActivity;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wheel.widget.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Blood sugar: statistics, add (three ways), history, edit, delete, and the keypad and time wheel rules. */
public class SugarTest extends AppTestCase {

	/**
	 * Pattern of the history list's time text; the edit test compares only its first ten
	 * characters, the date.
	 */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd/HH:mm");
	/**
	 * Set by home and used by seed to post records for this test's user.
	 */
	private String token;

	@Test
	public void statisticsCountEachTypeInTheChosenPeriod() throws Exception {
		SugarActivity sugar = openSugar("13800000501");
		// With no records the error view shows, every row reads zero counts and each rate reads
		// 0%.
		waitFor(() -> sugar.findViewById(R.id.errorTv).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("共0次，达标0次", "0%", "共0次，达标0次", "0%", "共0次，达标0次", "0%", "共0次，达标0次", "0%"), rows(sugar));

		// Fasting 5.0 and random 5.0 are within target, while postprandial 9.0 and fasting 10.0
		// are not, as the counts below show. The older records lie 20 and 200 days back, so each
		// period button takes a different subset.
		seed("1", "5.0", LocalDateTime.now());
		seed("2", "9.0", LocalDateTime.now().minusDays(20));
		seed("3", "5.0", LocalDateTime.now().minusDays(200));
		seed("1", "10.0", LocalDateTime.now().minusDays(200));
		// This period holds today's record and the one from 20 days back: fasting has 1 on target,
		// postprandial has 1 off target, and the fourth row totals all types at 2 with 1 on
		// target, 50%.
		sugar.findViewById(R.id.center_btn).performClick();
		// Index 6 is the fourth row's count, the total, and it tells when the new period has
		// loaded.
		waitFor(() -> rows(sugar).get(6).equals("共2次，达标1次"));
		assertEquals(Arrays.asList("共1次，达标1次", "100%", "共1次，达标0次", "0%", "共0次，达标0次", "0%", "共2次，达标1次", "50%"), rows(sugar));
		assertEquals(View.GONE, sugar.findViewById(R.id.errorTv).getVisibility());
		// This period also reaches 200 days back and adds fasting 10.0 and random 5.0, for 4
		// records with 2 on target.
		sugar.findViewById(R.id.right_btn).performClick();
		waitFor(() -> rows(sugar).get(6).equals("共4次，达标2次"));
		assertEquals(Arrays.asList("共2次，达标1次", "50%", "共1次，达标0次", "0%", "共1次，达标1次", "100%", "共4次，达标2次", "50%"), rows(sugar));
		// This period keeps only today's record.
		sugar.findViewById(R.id.left_btn).performClick();
		waitFor(() -> rows(sugar).get(6).equals("共1次，达标1次"));
		assertEquals(Arrays.asList("共1次，达标1次", "100%", "共0次，达标0次", "0%", "共0次，达标0次", "0%", "共1次，达标1次", "100%"), rows(sugar));
		failsOffline(() -> sugar.findViewById(R.id.center_btn).performClick());
	}

	@Test
	public void addFromStatisticsHistoryAndHomePopup() throws Exception {
		MainActivity main = home("13800000502");
		// The header button opens a popup whose first entry starts the add flow from the main
		// screen.
		main.findViewById(R.id.head_right_ll).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_window_one_ll).performClick();
		// 5, point and 6 give 5.6. After the time is confirmed the app opens the history, newest
		// first, so row 0 is the new record and its columns 1 and 2 are type and value.
		add(R.id.type_one_ll, "5", ".", "6");
		SugarDetailActivity history = followStartedActivity();
		waitFor(() -> records(history) == 1);
		assertEquals(Arrays.asList("空腹血糖", "5.6mmol/L"), row(history, 0).subList(1, 3));

		main.findViewById(R.id.one_ll).performClick();
		SugarActivity sugar = followStartedActivity();
		waitFor(() -> rows(sugar).get(6).equals("共1次，达标1次"));
		sugar.findViewById(R.id.right_tv).performClick();
		// A value keyed as 9 is shown as 9mmol/L, without the decimal a seeded 5.0 keeps. The
		// total moves to 2 with 1 on target, so this postprandial 9 is off target.
		add(R.id.type_two_ll, "9");
		SugarDetailActivity opened = followStartedActivity();
		waitFor(() -> records(opened) == 2 && rows(sugar).get(6).equals("共2次，达标1次"));
		assertEquals(Arrays.asList("餐后血糖", "9mmol/L"), row(opened, 0).subList(1, 3));

		opened.findViewById(R.id.right_tv).performClick();
		// Added from the history screen, the random 10 raises the total to 3 with 2 on target, so
		// it counts as on target.
		add(R.id.type_three_ll, "1", "0");
		waitFor(() -> records(opened) == 3 && rows(sugar).get(6).equals("共3次，达标2次"));
		assertEquals(Arrays.asList("随机血糖", "10mmol/L"), row(opened, 0).subList(1, 3));

		// Both add entry points must report the failure while the network is down.
		for (Activity from : new Activity[] { sugar, opened }) {
			failsOffline(() -> {
				from.findViewById(R.id.right_tv).performClick();
				add(R.id.type_one_ll, "5");
			});
		}
	}

	@Test
	public void historyPagesTenNewestFirstAndShowsOutOfRangeRed() throws Exception {
		SugarActivity sugar = openSugar("13800000503");
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		// Twelve fasting records an hour apart: the newest, at i of 0 and now, is 15.0 and the
		// rest are 5.0. Seconds are cleared so the times match the minute the list shows.
		for (int i = 11; i >= 0; i--) {
			seed("1", i == 0 ? "15.0" : "5.0", now.minusHours(i));
		}
		SugarDetailActivity history = openHistory(sugar);
		// The first page holds ten, newest first: row 0 is the 15.0 in red and row 1 a 5.0 in
		// black.
		waitFor(() -> records(history) == 10);
		assertEquals(Arrays.asList(now.format(SHOWN), "空腹血糖", "15.0mmol/L"), row(history, 0));
		assertEquals(history.getResources().getColor(R.color.red), color(history, 0));
		assertEquals(history.getResources().getColor(R.color.black), color(history, 1));

		ListView list = history.findViewById(R.id.listView);
		// a row opened and left unsaved keeps the page count
		list.performItemClick(list.getChildAt(0), 0, 0);
		followStartedActivity().finish();
		// a page that fails lets the next scroll ask again
		pageFailsAtTheEnd(list);
		// Drags from near the bottom to the top, up to ten times, until a second page arrives. 12
		// rows then means the two oldest records came, with row 11 the one from eleven hours back.
		for (int i = 0; i < 10 && records(history) == 10; i++) {
			drag(list, list.getHeight() - 10, 10);
		}
		waitFor(() -> records(history) == 12);
		assertEquals(now.minusHours(11).format(SHOWN), row(history, 11).get(0));
		// a reload that fails empties the list, which the user scrolls before any answer
		scrollWhileAReloadFails(history, "sugar_detail_receive");
	}

	@Test
	public void editChangesValueAndTimeAndKeepsTheType() throws Exception {
		SugarActivity sugar = openSugar("13800000504");
		// A postprandial 9.0 from yesterday: the keypad changes it to 5.5, and the time wheel,
		// confirmed as it opens, moves it to now.
		seed("2", "9.0", LocalDateTime.now().minusDays(1));
		SugarDetailActivity history = openHistory(sugar);
		SugarDetailEditActivity edit = openEdit(history);
		edit.findViewById(R.id.number_ll).performClick();
		press("5", ".", "5", edit.getString(R.string.ok_value));
		later();
		edit.findViewById(R.id.time_ll).performClick();
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		edit.findViewById(R.id.btn_alert).performClick();
		// Once the edit screen finishes, a single history row with the new value shows that the
		// edit replaced the record and did not add one.
		waitFor(() -> edit.isFinishing() && records(history) == 1 && row(history, 0).get(2).equals("5.5mmol/L"));
		assertEquals(Arrays.asList(LocalDateTime.now().format(SHOWN).substring(0, 10), "餐后血糖"),
				Arrays.asList(row(history, 0).get(0).substring(0, 10), row(history, 0).get(1)));
		// The type-two row now counts one record on target, so 5.5 is within the postprandial
		// target where 9.0 was not.
		waitFor(() -> rows(sugar).get(2).equals("共1次，达标1次"));
	}

	@Test
	public void deleteAfterConfirmRemovesTheRecord() throws Exception {
		SugarActivity sugar = openSugar("13800000505");
		// The newer record, 5.0 from an hour back, is row 0, so it is the one opened and deleted,
		// leaving 6.0.
		seed("1", "5.0", LocalDateTime.now().minusHours(1));
		seed("1", "6.0", LocalDateTime.now().minusHours(2));
		SugarDetailActivity history = openHistory(sugar);
		SugarDetailEditActivity edit = openEdit(history);
		later();
		edit.findViewById(R.id.btn_delete).performClick();
		// The record is removed only after the confirm dialog's ok.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		waitFor(() -> edit.isFinishing() && records(history) == 1);
		assertEquals("6.0mmol/L", row(history, 0).get(2));
	}

	@Test
	public void keypadTakesOneDecimalUpToThirtyAndTellsEmptyAndTooHigh() throws Exception {
		SugarActivity sugar = openSugar("13800000506");
		sugar.findViewById(R.id.right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.type_one_ll).performClick();
		Dialog keypad = ShadowDialog.getLatestDialog();
		TextView number = keypad.findViewById(R.id.numberTv);
		String ok = sugar.getString(R.string.ok_value);
		// Ok on an empty field only shows a toast.
		press(ok);
		assertEquals("请输入数值", ShadowToast.getTextOfLatestToast());
		// The shown 30.1 has no leading point, so a point keyed before any digit is dropped. 30.1
		// is above 30, so the next ok is refused.
		press(".", "3", "0", ".", "1");
		assertEquals("30.1", number.getText().toString());
		press(ok);
		assertEquals("血糖值不能大于30", ShadowToast.getTextOfLatestToast());
		keypad.findViewById(R.id.deleteLl).performClick();
		// The expected 30.0 follows if the delete key leaves the field empty: 3, 0, point and 0
		// then give 30.0, and the 5, a second decimal, is dropped. 30.0 is not above 30, so ok is
		// accepted.
		press("3", "0", ".", "0", "5", ok);
		assertEquals("30.0", number.getText().toString());
		// An accepted value closes the keypad and opens the time dialog, found by its ok view.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv) != null);
		assertTrue(!keypad.isShowing());
	}

	@Test
	public void timeWheelOffersTheLastWeekAndNoTimeAfterNow() throws Exception {
		// Starting no later than second 40 leaves about twenty seconds for the rest of the test.
		while (LocalDateTime.now().getSecond() > 40) {
			Thread.sleep(200); // the wheel and this test read the clock in the same minute
		}
		SugarActivity sugar = openSugar("13800000507");
		LocalDateTime now = LocalDateTime.now();
		sugar.findViewById(R.id.right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.type_one_ll).performClick();
		press("5", sugar.getString(R.string.ok_value));
		settle();
		Dialog time = ShadowDialog.getLatestDialog();
		// The wheel ids are reused: the year wheel holds days, the month wheel hours and the day
		// wheel minutes.
		WheelView day = time.findViewById(R.id.year_wheel);
		WheelView hour = time.findViewById(R.id.month_wheel);
		WheelView minute = time.findViewById(R.id.day_wheel);
		List<String> days = labels(day);
		// Eight day entries: seven days back through yesterday, then the today label last.
		assertEquals(Arrays.asList(dayLabel(now.minusDays(7)), dayLabel(now.minusDays(1)), "今天"), Arrays.asList(days.get(0), days.get(6), days.get(7)));
		// Today offers hours only from 0 to the current hour and minutes only up to the current
		// minute, so no time after now can be picked; the selection starts at now.
		assertEquals(now.getHour() + 1, labels(hour).size());
		assertEquals(now.getMinute() + 1, labels(minute).size());
		assertEquals(Arrays.asList("今天", hourLabel(now.getHour()), String.format("%02d分", now.getMinute())),
				Arrays.asList(selected(day), selected(hour), selected(minute)));

		// On a past day the hour wheel holds all 24 hours and the minute wheel all 60 minutes.
		tapWheelRow(day, -1);
		assertEquals(24, labels(hour).size());
		assertEquals(Arrays.asList("凌晨5点", "上午6点", "上午12点", "下午1点", "晚上6点", "晚上11点"), Arrays.asList(labels(hour).get(5),
				labels(hour).get(6), labels(hour).get(12), labels(hour).get(13), labels(hour).get(18), labels(hour).get(23)));
		assertEquals(60, labels(minute).size());
		// Twelve bottom-to-top drags on each wheel scroll to the last entries, hour 23 and minute
		// 59.
		for (int i = 0; i < 12; i++) {
			drag(hour, hour.getHeight() - 1, 1);
			drag(minute, minute.getHeight() - 1, 1);
		}
		assertEquals(Arrays.asList(dayLabel(now.minusDays(1)), "晚上11点", "59分"), Arrays.asList(selected(day), selected(hour), selected(minute)));
		// Back on today the lists shrink again, and the late selection is pulled back to now's
		// hour and minute.
		tapWheelRow(day, 1);
		assertEquals(Arrays.asList(now.getHour() + 1, now.getMinute() + 1), Arrays.asList(labels(hour).size(), labels(minute).size()));
		assertEquals(Arrays.asList(hourLabel(now.getHour()), String.format("%02d分", now.getMinute())), Arrays.asList(selected(hour), selected(minute)));
		time.findViewById(R.id.date_ok_tv).performClick();
		SugarDetailActivity history = followStartedActivity();
		waitFor(() -> records(history) == 1);
		// The stored record carries the minute the wheel started at, now.
		assertEquals(now.format(SHOWN), row(history, 0).get(0));
	}

	// ---- the user's way through the screens ----

	/** Signs the user in and brings up the main screen that the launch leads to, with its data loaded. */
	private MainActivity home(String mobile) throws Exception {
		token = signIn(mobile);
		// sugarTypeList is static and outlives a test, so it is emptied before launch. Waiting for
		// 3 entries then means this launch's load has filled it.
		MainActivity.sugarTypeList.clear();
		MainActivity main = openMain();
		waitFor(() -> MainActivity.sugarTypeList.size() == 3);
		return main;
	}

	private SugarActivity openSugar(String mobile) throws Exception {
		home(mobile).findViewById(R.id.one_ll).performClick();
		return followStartedActivity();
	}

	private static SugarDetailActivity openHistory(SugarActivity sugar) {
		sugar.findViewById(R.id.btn_detail).performClick();
		SugarDetailActivity history = followStartedActivity();
		// Waits for at least one row, so callers start from a loaded list.
		waitFor(() -> records(history) > 0);
		return history;
	}

	private static SugarDetailEditActivity openEdit(SugarDetailActivity history) {
		ListView list = history.findViewById(R.id.listView);
		// Tapping the first visible row opens the edit screen for the newest record.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return followStartedActivity();
	}

	/** Picks the type row, keys the value in, confirms it and confirms the time wheel as it opens (now). */
	private static void add(int typeRow, String... keys) {
		later();
		ShadowDialog.getLatestDialog().findViewById(typeRow).performClick();
		press(keys);
		press(RuntimeEnvironment.getApplication().getString(R.string.ok_value));
		settle();
		// The time dialog is the latest once the keypad has gone. Its ok is tapped unchanged,
		// which keeps the starting time, now.
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
	}

	/** Taps the keys of the keypad dialog on top. */
	private static void press(String... keys) {
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
		for (String key : keys) {
			int i = 0;
			// Keys are found by the adapter's item text, so a key's position follows the grid's
			// layout; every key passed must be in the grid.
			while (!key.equals(grid.getAdapter().getItem(i))) {
				i++;
			}
			// The click goes through the laid-out child at that position.
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
	}

	// ---- what the user sees ----

	/** The four statistic rows: count text and rate of each. */
	private static List<String> rows(SugarActivity sugar) {
		List<String> out = new ArrayList<String>();
		// For each type, its count text then its rate, so index 6 is the fourth row's count.
		for (int id : new int[] { R.id.type_one_number_tv, R.id.type_one_rate_tv, R.id.type_two_number_tv, R.id.type_two_rate_tv,
				R.id.type_three_number_tv, R.id.type_three_rate_tv, R.id.type_four_number_tv, R.id.type_four_rate_tv }) {
			out.add(text(sugar, id));
		}
		return out;
	}

	/** Time, type and value of a history row as the list shows it. */
	private static List<String> row(SugarDetailActivity history, int position) {
		View row = rowView(history, position);
		List<String> out = new ArrayList<String>();
		for (int id : new int[] { R.id.timeTv, R.id.typeTv, R.id.numberTv }) {
			out.add(text(row, id));
		}
		return out;
	}

	private static int color(SugarDetailActivity history, int position) {
		return ((TextView) rowView(history, position).findViewById(R.id.numberTv)).getCurrentTextColor();
	}

	private static View rowView(SugarDetailActivity history, int position) {
		ListView list = history.findViewById(R.id.listView);
		// With no recycled view passed, the row is built fresh, so any position can be read, on
		// screen or not.
		return list.getAdapter().getView(position, null, list);
	}

	/** The labels a wheel shows, top to bottom. */
	@SuppressWarnings("unchecked")
	private static List<String> labels(WheelView wheel) throws Exception {
		// The adapter is a private field of WheelView, read by reflection; its item views hold the
		// labels.
		Field field = WheelView.class.getDeclaredField("adapter");
		field.setAccessible(true);
		List<String> out = new ArrayList<String>();
		for (View item : ((ArrayWheelAdapter<String>) field.get(wheel)).getYearListView()) {
			out.add(((TextView) item).getText().toString());
		}
		return out;
	}

	/** The label the wheel shows in its selected colour. */
	private static String selected(WheelView wheel) throws Exception {
		Field field = WheelView.class.getDeclaredField("adapter");
		field.setAccessible(true);
		for (View item : ((ArrayWheelAdapter<?>) field.get(wheel)).getYearListView()) {
			// Compares with the exact colour the adapter gives the selected label, and returns
			// null when no label has it.
			if (((TextView) item).getCurrentTextColor() == 0xFF3ABFEE) {
				return ((TextView) item).getText().toString();
			}
		}
		return null;
	}

	private static String dayLabel(LocalDateTime t) {
		// Month and day without leading zeros, the form the day wheel uses for days before today.
		return t.getMonthValue() + "月" + t.getDayOfMonth() + "日";
	}

	private static String hourLabel(int h) {
		// Bands: below 6, and 6 to 12, keep the hour as is, while 13 to 17 and 18 to 23 lose 12.
		// So 5, 6, 12, 13, 18 and 23 read 5, 6, 12, 1, 6 and 11 under their band names.
		return (h < 6 ? "凌晨" + h : h <= 12 ? "上午" + h : h < 18 ? "下午" + (h - 12) : "晚上" + (h - 12)) + "点";
	}

	/** Stores a record at the backend stand-in as the app would, at a given time. */
	private void seed(String type, String value, LocalDateTime time) throws Exception {
		// The time is sent without zero padding, so 9:05 goes as 9:5. Types 1 to 3 match the first
		// three statistic rows in order.
		post("api/sugar/addrecord", "token", token, "type", type, "value", value,
				"record_time", time.format(DateTimeFormatter.ofPattern("yyyy-M-d H:m")));
	}
}
