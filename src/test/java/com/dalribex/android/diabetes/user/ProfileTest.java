/*
 * Robolectric tests of the profile form MyFirstInfoActivity, reached after a first login by SMS
 * code and from the Me tab. Each submit is checked against a toast. The saved profile is read back
 * through LoginTest.userInfo and checked on MainActivity. The second test also takes the backend
 * offline while the doctor list loads.
 */
package com.dalribex.android.diabetes.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.model.UserInfoData;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.MyFirstInfoActivity;
import com.dalribex.android.diabetes.ui.SelectDoctorActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

public class ProfileTest extends AppTestCase {

	/**
	 * Clicks submit and expects that message as the latest toast; the form stays open for the next
	 * check.
	 */
	private static void submitShows(MyFirstInfoActivity info, int message) {
		info.findViewById(R.id.submit_btn).performClick();
		assertEquals(info.getString(message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstInfoAfterFirstLoginIsCheckedFieldByFieldSavedAndShown() throws Exception {
		LoginActivity login = LoginTest.openLogin();
		((EditText) login.findViewById(R.id.tel_et)).setText("13800000011");
		login.findViewById(R.id.get_code_btn).performClick();
		waitFor(() -> backend.smsCode("13800000011") != null);
		LoginTest.logIn(login, "13800000011", backend.smsCode("13800000011"));
		MyFirstInfoActivity info = followStartedActivity();
		assertEquals("0", DataUtil.getInstance().getHeight());

		// Each missing or wrong field has its own message, in this order.
		submitShows(info, R.string.my_info_view_name_error_value);
		((EditText) info.findViewById(R.id.name_et)).setText("一二三四五六七八九");
		// A nine-character name is refused with its own message.
		submitShows(info, R.string.my_info_view_error_value);
		((EditText) info.findViewById(R.id.name_et)).setText("李华");
		submitShows(info, R.string.my_info_view_height_error_value);
		((EditText) info.findViewById(R.id.height_et)).setText("170");
		submitShows(info, R.string.my_info_view_date_error_value);

		// Birthday from the year wheel dialog: 1990, May, 3rd.
		info.findViewById(R.id.dateLl).performClick();
		Dialog years = ShadowDialog.getLatestDialog();
		((WheelView) years.findViewById(R.id.year_wheel)).setCurrentItem(90);
		((WheelView) years.findViewById(R.id.month_wheel)).setCurrentItem(4);
		((WheelView) years.findViewById(R.id.day_wheel)).setCurrentItem(2);
		// Wheel items are zero-based within their ranges: year item 90 is 1990, month item 4 is
		// May, day item 2 is the 3rd.
		years.findViewById(R.id.date_ok_tv).performClick();
		assertEquals("1990年5月3日", text(info, R.id.date_tv));
		submitShows(info, R.string.my_info_view_weight_error_value);
		// a lone point is no number yet, and "0.5" (a digit of "10.5" deleted) stays as it reads
		EditText weight = (EditText) info.findViewById(R.id.weight_et);
		weight.setText(".");
		weight.setText("0.5");
		assertEquals("0.5", weight.getText().toString());
		weight.setText("65");
		submitShows(info, R.string.my_info_view_doctor_error_value);

		// The doctor is picked from the list, which the backend serves.
		info.findViewById(R.id.add_doctor_btn).performClick();
		SelectDoctorActivity doctors = followStartedActivity();
		ListView list = (ListView) doctors.findViewById(R.id.listView);
		// The list loads asynchronously; at least three rows are awaited.
		waitFor(() -> list.getAdapter().getCount() >= 3);
		// Row 1 is the second doctor, 李晓梅, saved below with doctorid 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(doctors.isFinishing());
		// Pauses and resumes the form, as returning from the picker would, before its doctor
		// button is read.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(info);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(info);
		assertEquals("李晓梅", text(info, R.id.add_doctor_btn));

		info.findViewById(R.id.girl_rb).performClick();
		info.findViewById(R.id.smoking_btn).performClick();
		// The third type of the grid (typeId "3").
		GridView grid = (GridView) info.findViewById(R.id.gridView);
		waitFor(() -> grid.getChildCount() == 4);
		grid.getChildAt(2).findViewById(R.id.type_btn).performClick();
		info.findViewById(R.id.submit_btn).performClick();
		// From the first-login form, submitting opens MainActivity and finishes the form.
		MainActivity main = followStartedActivity();
		assertTrue(info.isFinishing());

		UserInfoData saved = LoginTest.userInfo(LoginTest.token()).data;
		// Girl and smoking are saved as sex 2 and issmoke 1. The birthday is stored unpadded as
		// 1990-5-3. Type 3 carries its name, and the doctor carries id 2 and name.
		assertEquals("李华 2 170 1990-5-3 65 1 3 妊娠糖尿病 2 李晓梅", saved.username + " " + saved.sex + " " + saved.height + " "
				+ saved.birthday + " " + saved.weight + " " + saved.issmoke + " " + saved.diabetestype + " " + saved.diabetesname
				+ " " + saved.doctorid + " " + saved.doctorname);
		// Age counts the birth year: current year minus 1990 plus one, so in a year Y it is Y −
		// 1989, whatever the month and day.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990 + 1;
		waitFor(() -> visibleTexts(main).contains("李华"));
		assertTrue(visibleTexts(main).containsAll(Arrays.asList("女，" + age + "岁，吸烟", "身高170cm，体重65kg", "妊娠糖尿病")));
		LoginTest.meTab(main);
		assertEquals("李华", text(main, R.id.name_tv));
	}

	@Test
	public void profileEditedFromTheMeTabKeepsTheChosenType() throws Exception {
		String token = LoginTest.knownUser("13800000012");
		MainActivity main = openMain();
		LoginTest.meTab(main);
		main.findViewById(R.id.my_info_ll).performClick();
		MyFirstInfoActivity info = followStartedActivity();
		assertEquals("王芳", text(info, R.id.name_et));
		assertEquals("王建华", text(info, R.id.add_doctor_btn));
		// Offline before the picker opens, so its first load of doctors fails.
		backend.offline(true);
		info.findViewById(R.id.add_doctor_btn).performClick();
		SelectDoctorActivity doctors = followStartedActivity();
		ListView list = (ListView) doctors.findViewById(R.id.listView);
		answered();
		list.performItemClick(list.getChildAt(0), 0, 0); // the loading footer, all the list has
		// A click on the loading footer picks nothing, so the picker stays open.
		assertFalse(doctors.isFinishing());
		scrollToEnd(list);
		answered();
		backend.offline(false);
		// Back online, another scroll to the end loads the list, three rows counted by getCount.
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 3);
		// Closed without a pick, so the doctor stays 王建华.
		doctors.finish();
		((EditText) info.findViewById(R.id.weight_et)).setText("58");
		info.findViewById(R.id.submit_btn).performClick();
		waitFor(info::isFinishing);
		// Unlike the first-login path, submitting here starts no activity.
		assertEquals(null, shadowOf(info.getApplication()).getNextStartedActivity());

		UserInfoData saved = LoginTest.userInfo(token).data;
		// Weight is saved as 58, while type 2, its name and the birthday come through the edit.
		assertEquals("58 2 2型糖尿病 1980-3-9", saved.weight + " " + saved.diabetestype + " " + saved.diabetesname + " " + saved.birthday);
		// Runs the main looper's pending work so MainActivity shows the updated profile before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visibleTexts(main).contains("王芳"));
	}
}
