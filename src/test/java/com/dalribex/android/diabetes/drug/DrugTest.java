/*
 * Robolectric tests of the medication features, reached from the home screen through the
 * statistics screen: the drug catalogue, regimens, a user-added drug, use records and per-period
 * statistics. Data that should already exist is seeded with api, which sends the token saved by
 * signIn, so a test must sign in before its first api call. Taps go through tap, which waits
 * before each click to pass the double-click guard and checks that the view handled it. Several
 * steps repeat an action with the network down to show that it fails and can be tried again.
 */
package com.dalribex.android.diabetes.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.DrugProData;
import com.dalribex.android.diabetes.http.model.DrugStatisticsDetailData;
import com.dalribex.android.diabetes.ui.DrugProgrammeActivity;
import com.dalribex.android.diabetes.ui.DrugProgrammeEditActivity;
import com.dalribex.android.diabetes.ui.DrugStatisticsActivity;
import com.dalribex.android.diabetes.ui.DrugStatisticsDetailActivity;
import com.dalribex.android.diabetes.ui.DrugStatisticsDetailEditActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.wheel.widget.WheelView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Medication: catalogue, regimens, a drug of one's own, drug-use records and statistics, from the home screen. */
public class DrugTest extends AppTestCase {

	/**
	 * Set by signIn in home or directly in a test; api adds it to every request, so it is null
	 * until a test signs in.
	 */
	private String token;
	/**
	 * The home screen that statistics and the popup tests start from; home sets it.
	 */
	private MainActivity main;

	@Test
	public void catalogueShowsTheGroupsAndTheChosenGroupsDrugs() throws Exception {
		DrugStatisticsActivity stats = statistics("13800000801");
		// no regimen yet: the empty state, whose button opens the catalogue
		assertEquals(View.GONE, stats.findViewById(R.id.ll).getVisibility());
		assertEquals(View.GONE, stats.findViewById(R.id.btn_detail).getVisibility());
		assertTrue(visibleTexts(stats).contains(stats.getString(R.string.drug_view_empty_value)));
		DrugProgrammeActivity catalogue = open(stats.findViewById(R.id.btn));
		ListView left = catalogue.findViewById(R.id.listView_left);
		ListView right = catalogue.findViewById(R.id.listView_right);
		// The catalogue shows five groups on the left and the first group's single drug on the
		// right, selected by default.
		waitFor(() -> left.getChildCount() == 5 && right.getChildCount() == 1);
		assertEquals(Arrays.asList("双胍类", "磺脲类", "糖苷酶抑制剂", "胰岛素", "其他"), visibleTexts(left));
		assertEquals(Arrays.asList("二甲双胍片", "0.5g×20片"), visibleTexts(right));
		tap(left.getChildAt(1).findViewById(R.id.btn));
		waitFor(() -> right.getChildCount() == 2);
		assertEquals(Arrays.asList("格列美脲片", "2mg×15片", "格列齐特缓释片", "30mg×30片"), visibleTexts(right));
		// The add-a-drug button stays hidden for this group; the own-drug test finds it in the
		// last group.
		assertEquals(View.GONE, catalogue.findViewById(R.id.btn_right_add).getVisibility());
	}

	@Test
	public void tappedDrugGetsTheCycleAndTimesOfTheWheels() throws Exception {
		DrugStatisticsActivity stats = statistics("13800000802");
		DrugProgrammeActivity catalogue = open(stats.findViewById(R.id.btn));
		ListView right = catalogue.findViewById(R.id.listView_right);
		waitFor(() -> right.getChildCount() == 1);
		// Item clicks on the drug list are guarded against quick repeats, so time is let pass
		// before the click.
		later();
		right.performItemClick(right.getChildAt(0), 0, 0);
		Dialog wheels = ShadowDialog.getLatestDialog();
		assertEquals("二甲双胍片", text(wheels, R.id.date_title_tv));
		((WheelView) wheels.findViewById(R.id.time_wheel)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.number_wheel)).setCurrentItem(2);
		tap(wheels.findViewById(R.id.date_ok_tv));
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// Wheel indexes are stored one higher: time wheel 1 and number wheel 2 are saved as cycle
		// 2 and usetimes 3. Page 1's first regimen is the newest one.
		JsonObject regimen = api("api/drug/getdrugregimenlist", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("二甲双胍片 2 3", regimen.get("name").getAsString() + " " + regimen.get("cycle").getAsString() + " "
				+ regimen.get("usetimes").getAsString());
		// the statistics screen behind hears of it and leaves its empty state
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).contains("二甲双胍片"));
		// The alert button appears once at least one regimen exists.
		assertEquals(View.VISIBLE, stats.findViewById(R.id.btn_alert).getVisibility());
		// a second pick with the wheels untouched stores what its dialog shows, not the last pick
		ListView left = catalogue.findViewById(R.id.listView_left);
		tap(left.getChildAt(1).findViewById(R.id.btn));
		waitFor(() -> right.getChildCount() == 2);
		later();
		right.performItemClick(right.getChildAt(0), 0, 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).contains("格列美脲片"));
		regimen = api("api/drug/getdrugregimenlist", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
		// Untouched wheels sit at index 0, which stores cycle 1 and usetimes 1, not the previous
		// pick's 2 and 3.
		assertEquals("格列美脲片 1 1", regimen.get("name").getAsString() + " " + regimen.get("cycle").getAsString() + " "
				+ regimen.get("usetimes").getAsString());
	}

	@Test
	public void drugOfOnesOwnIsAddedToTheOtherGroupAndGetsARegimen() throws Exception {
		DrugStatisticsActivity stats = statistics("13800000803");
		DrugProgrammeActivity catalogue = open(stats.findViewById(R.id.btn));
		ListView left = catalogue.findViewById(R.id.listView_left);
		ListView right = catalogue.findViewById(R.id.listView_right);
		// Group index 4 is the last group, empty for a new user, and the only one tested with the
		// add button.
		waitFor(() -> left.getChildCount() == 5);
		tap(left.getChildAt(4).findViewById(R.id.btn));
		waitFor(() -> right.getChildCount() == 0);
		// An offline add fails; the same name is then added again online and must appear once.
		failsOffline(() -> {
			tap(catalogue.findViewById(R.id.btn_right_add));
			Dialog failing = ShadowDialog.getLatestDialog();
			((EditText) failing.findViewById(R.id.reply_context_et)).setText("自备降糖药");
			tap(failing.findViewById(R.id.ok_tv));
		});
		tap(catalogue.findViewById(R.id.btn_right_add));
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.reply_context_et)).setText("自备降糖药");
		tap(name.findViewById(R.id.ok_tv));
		waitFor(() -> visibleTexts(right).contains("自备降糖药"));
		later();
		// The new drug gets a regimen like any catalogue drug, with the default 1 and 1.
		right.performItemClick(right.getChildAt(0), 0, 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).contains("自备降糖药"));
		JsonObject regimen = api("api/drug/getdrugregimenlist", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("自备降糖药 1 1", regimen.get("name").getAsString() + " " + regimen.get("cycle").getAsString() + " "
				+ regimen.get("usetimes").getAsString());
	}

	@Test
	public void regimenListPagesEditsAndDeletes() throws Exception {
		token = signIn("13800000804");
		for (int i = 1; i <= 11; i++) {
			// Eleven drugs with one regimen each fill a page of 10 and put the first drug on a
			// second page; adddrug returns the new drug's id in data.id.
			regimen(api("api/drug/adddrug", "name", "药品" + i).getAsJsonObject("data").get("id").getAsString(), "1", "1");
		}
		// Passing null skips signing in, since the token was already set above.
		DrugStatisticsActivity stats = statistics(null);
		DrugProgrammeEditActivity regimens = open(stats.findViewById(R.id.btn_alert));
		ListView list = regimens.findViewById(R.id.listView);
		// items skips null entries such as the loading footer, so 10 means one full page.
		waitFor(() -> items(list).size() == 10);
		nextPageAfterAFailedOne(list, () -> items(list).size() == 11);
		// Regimens are listed newest first, so position 10 holds the first one added.
		assertEquals("药品1", ((DrugProData) items(list).get(10)).name);
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
		// Cycle 1 with usetimes 1 is shown as once a day.
		assertEquals(Arrays.asList("药品11", "每天1次"), visibleTexts(list.getChildAt(0)).subList(0, 2));
		tap(list.getChildAt(0).findViewById(R.id.btn_edit));
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.time_wheel)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.number_wheel)).setCurrentItem(1);
		tap(wheels.findViewById(R.id.date_ok_tv));
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() > 0
				&& visibleTexts(list.getChildAt(0)).contains("每月2次"));
		// a second edit with the wheels untouched sends what its dialog shows, not the last edit
		tap(list.getChildAt(0).findViewById(R.id.btn_edit));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		waitFor(() -> list.getChildCount() > 0 && visibleTexts(list.getChildAt(0)).contains("每天1次"));
		// with the network down, an edit and a delete say so
		failsOffline(() -> {
			tap(list.getChildAt(0).findViewById(R.id.btn_edit));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		});
		failsOffline(() -> {
			tap(list.getChildAt(0).findViewById(R.id.deleteTv));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
		});
		tap(list.getChildAt(0).findViewById(R.id.deleteTv));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !visibleTexts(list).contains("药品11"));
		// After the delete, the full list on the backend holds the 10 regimens left.
		assertEquals(10, api("api/drug/getalldrugregimenlist").getAsJsonArray("data").size());
		// the statistics screen reloads without it
		waitFor(() -> stats.<ListView>findViewById(R.id.listView).getAdapter().getCount() == 10);
	}

	@Test
	public void useIsRecordedFromTheStatisticsAndTheRecordList() throws Exception {
		token = signIn("13800000805");
		// Drug 1 is taken once a day and drug 4 twice a day.
		regimen("1", "1", "1");
		regimen("4", "1", "2");
		DrugStatisticsActivity stats = statistics(null);
		tap(stats.findViewById(R.id.right_tv));
		// Confirming the choice dialog with no drug picked only shows an error toast.
		tap(drugChoice().findViewById(R.id.okTv));
		assertEquals(stats.getString(R.string.dialog_drug_pro_error_value), ShadowToast.getTextOfLatestToast());
		tap(stats.findViewById(R.id.right_tv));
		Dialog choice = drugChoice();
		tap(row(choice.findViewById(R.id.listView), "二甲双胍片"));
		tap(choice.findViewById(R.id.okTv));
		// The date dialog's confirm records the use and opens the record list.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		DrugStatisticsDetailActivity records = followStartedActivity();
		ListView list = records.findViewById(R.id.listView);
		waitFor(() -> visibleTexts(list).contains("二甲双胍片"));
		// The statistics list shows each regimen's drug, its pack size and its use count, with the
		// unused drug first.
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).equals(Arrays.asList("阿卡波糖片", "50mg×30片", "0次", "二甲双胍片", "0.5g×20片", "1次")));
		tap(records.findViewById(R.id.right_tv));
		choice = drugChoice();
		// Picking two drugs in one choice records a use of each, so the records grow from 1 to 3.
		tap(row(choice.findViewById(R.id.listView), "二甲双胍片"));
		tap(row(choice.findViewById(R.id.listView), "阿卡波糖片"));
		tap(choice.findViewById(R.id.okTv));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, api("api/drug/getdruguserecordlist", "page", "1").getAsJsonArray("data").size());
	}

	@Test
	public void homePopupOpensTheCatalogueWithoutRegimenAndRecordsAUseWithOne() throws Exception {
		home("13800000806");
		tap(main.findViewById(R.id.head_right_ll));
		// Without a regimen, the popup's medication entry opens the catalogue.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_window_two_ll));
		assertTrue(followStartedActivity() instanceof DrugProgrammeActivity);
		// With a regimen, the same entry opens the pick-a-drug dialog instead.
		regimen("2", "1", "1");
		tap(main.findViewById(R.id.head_right_ll));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_window_two_ll));
		Dialog choice = drugChoice();
		tap(row(choice.findViewById(R.id.listView), "格列美脲片"));
		tap(choice.findViewById(R.id.okTv));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv));
		DrugStatisticsDetailActivity records = followStartedActivity();
		waitFor(() -> visibleTexts(records.findViewById(R.id.listView)).contains("格列美脲片"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordListPagesEditsDrugAndTimeAndDeletes() throws Exception {
		token = signIn("13800000807");
		String metformin = regimen("1", "1", "1");
		regimen("2", "1", "1");
		// Eleven noon uses of the first regimen on the past 11 days give the record list a second
		// page.
		for (int day = 1; day <= 11; day++) {
			use(metformin, day);
		}
		DrugStatisticsActivity stats = statistics(null);
		DrugStatisticsDetailActivity records = open(stats.findViewById(R.id.btn_detail));
		ListView list = records.findViewById(R.id.listView);
		waitFor(() -> items(list).size() == 10);
		// a record opened and left unsaved keeps the paging where it was
		list.performItemClick(list.getChildAt(0), 0, 0);
		followStartedActivity().finish();
		nextPageAfterAFailedOne(list, () -> items(list).size() == 11);
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		DrugStatisticsDetailEditActivity edit = followStartedActivity();
		// The edit screen shows the drug's name and pack size joined by two spaces.
		assertEquals("二甲双胍片  0.5g×20片", text(edit, R.id.number_tv));
		tap(edit.findViewById(R.id.number_ll));
		Dialog choice = drugChoice();
		tap(row(choice.findViewById(R.id.listView), "格列美脲片"));
		tap(choice.findViewById(R.id.okTv));
		tap(edit.findViewById(R.id.time_ll));
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year_wheel)).setCurrentItem(0);
		tap(wheels.findViewById(R.id.date_ok_tv));
		tap(edit.findViewById(R.id.btn_alert));
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing() && recordOf(list, "格列美脲片") != null);
		DrugStatisticsDetailData changed = recordOf(list, "格列美脲片");
		// LocalDate.toString gives yyyy-MM-dd, and the record time uses slashes, so 2024-03-01 is
		// compared as 2024/03/01.
		assertEquals(LocalDate.now().minusDays(7).toString().replace('-', '/'), changed.recordtime.substring(0, 10));
		int at = items(list).indexOf(changed);
		list.setSelection(at);
		waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= at);
		// The changed record's position is converted to a child index as in row, and the list is
		// scrolled first so that child exists.
		list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, 0);
		DrugStatisticsDetailEditActivity delete = followStartedActivity();
		tap(delete.findViewById(R.id.btn_delete));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && delete.isFinishing());
		// The deleted record leaves 10 items, and none of them uses the second drug.
		waitFor(() -> items(list).size() == 10 && recordOf(list, "格列美脲片") == null);
	}

	@Test
	public void statisticsCountUsesAndMissedDosesPerPeriod() throws Exception {
		token = signIn("13800000808");
		String daily = regimen("1", "1", "1");
		for (int day : new int[] { 1, 3, 20, 100 }) {
			use(daily, day);
		}
		// daily once since 100 days ago: the last 7 days hold 2 uses in 6 finished days, the last 30
		// days 3 in 29, the year 4 in 100
		DrugStatisticsActivity stats = statistics(null);
		assertEquals(Arrays.asList("二甲双胍片", "0.5g×20片", "2次"), visibleTexts(stats.findViewById(R.id.listView)));
		assertEquals("4次未按时服药", text(stats, R.id.errorTv));
		tap(stats.findViewById(R.id.center_btn));
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).contains("3次"));
		assertEquals("26次未按时服药", text(stats, R.id.errorTv));
		tap(stats.findViewById(R.id.right_btn));
		waitFor(() -> visibleTexts(stats.findViewById(R.id.listView)).contains("4次"));
		assertEquals("96次未按时服药", text(stats, R.id.errorTv));
	}

	// ---- the steps a person takes ----

	/** Signs in (unless mobile is null: already signed in) and brings up the home screen. */
	private void home(String mobile) throws Exception {
		if (mobile != null) {
			token = signIn(mobile);
		}
		main = openMain();
	}

	/** Home, then its medication entry (two_ll): the statistics screen, loaded. */
	private DrugStatisticsActivity statistics(String mobile) throws Exception {
		home(mobile);
		DrugStatisticsActivity stats = open(main.findViewById(R.id.two_ll));
		// && binds tighter than ||: either the empty-state button is shown, or the detail button
		// is shown and the list has loaded texts.
		waitFor(() -> stats.findViewById(R.id.btn).getVisibility() == View.VISIBLE
				|| stats.findViewById(R.id.btn_detail).getVisibility() == View.VISIBLE && visibleTexts(stats.findViewById(R.id.listView)).size() > 0);
		return stats;
	}

	/**
	 * The result type is inferred from the caller, so a different started activity fails with
	 * ClassCastException at the assignment.
	 */
	private static <T extends Activity> T open(View entry) {
		tap(entry);
		return followStartedActivity();
	}

	private static void tap(View view) {
		// later throws a checked exception and is wrapped here, so tap can be called inside
		// lambdas that declare none.
		try {
			later();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// performClick returns false when no click listener handled the tap, which would let a
		// broken step pass silently.
		assertTrue(view.performClick());
		// The condition is already true; waitFor is called only for what it does before returning.
		waitFor(() -> true);
	}

	/** The pick-a-drug dialog, once its rows are there. */
	private static Dialog drugChoice() {
		// The latest dialog may be another kind, such as the wheel dialog, so okTv marks the
		// pick-a-drug dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.okTv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listView);
		// Waiting until every adapter row has a child view lets row find any drug by scanning the
		// children.
		waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
		return dialog;
	}

	private static View row(ListView list, String text) {
		// Only laid-out children are searched; the row's textView is returned because it is the
		// view the test taps.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (visibleTexts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i).findViewById(R.id.textView);
			}
		}
		throw new AssertionError(text + " not in " + visibleTexts(list));
	}

	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A footer added without data has a null item, so it is left out of the list.
			if (list.getAdapter().getItem(i) != null) {
				items.add(list.getAdapter().getItem(i));
			}
		}
		return items;
	}

	private static DrugStatisticsDetailData recordOf(ListView list, String name) {
		for (Object item : items(list)) {
			// Every item is assumed to be a record, because this is only used on the record list;
			// null means no record has that name.
			if (((DrugStatisticsDetailData) item).name.equals(name)) {
				return (DrugStatisticsDetailData) item;
			}
		}
		return null;
	}

	// ---- what was there before, straight at the backend stand-in ----

	private String regimen(String drugId, String cycle, String usetimes) throws Exception {
		// The data field holds the new regimen's id as a string.
		return api("api/drug/adddrugregimen", "dsid", drugId, "cycle", cycle, "usetimes", usetimes).get("data").getAsString();
	}

	/** A use of the regimen at noon, that many days ago. */
	private void use(String regimenId, int daysAgo) throws Exception {
		// The use is stored at noon on the given day, with the day written by appDay.
		api("api/drug/adddruguserecord", "id", regimenId, "record_time", appDay(LocalDate.now().minusDays(daysAgo)) + " 12:00");
	}

	private JsonObject api(String path, String... form) throws Exception {
		// post takes alternating keys and values, so the token pair is put in front of the
		// caller's form.
		String[] tokenAndForm = Stream.concat(Stream.of("token", token), Arrays.stream(form)).toArray(String[]::new);
		JsonObject answer = JsonParser.parseString(post(path, tokenAndForm)).getAsJsonObject();
		// A false status fails the test with the whole answer as its message.
		assertTrue(answer.toString(), answer.get("status").getAsBoolean());
		return answer;
	}
}
