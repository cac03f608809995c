/*
 * Covers sign-in by SMS code through LoginActivity and the backend. It also keeps static helpers
 * that other user tests call: opening login from a main screen with no session, filling and
 * sending the form, reading the stored token, asking the backend for user info, creating a user
 * with a filled profile, and opening the me tab. The backend records the codes it sends and can be
 * switched offline, which lets tests use the right code and check how the screen handles dropped
 * requests.
 */
package com.dalribex.android.diabetes.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.app.Dialog;
import android.widget.EditText;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.http.model.UserInfoRes;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.utils.DataUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/** The main screen of a user with no session sends him to the login screen. */
	static LoginActivity openLogin() {
		// setup runs create, start and resume. With no session the main screen starts the login
		// screen, which is taken from the started intent.
		Robolectric.buildActivity(MainActivity.class).setup();
		return followStartedActivity();
	}

	static void logIn(LoginActivity login, String mobile, String code) {
		((EditText) login.findViewById(R.id.tel_et)).setText(mobile);
		((EditText) login.findViewById(R.id.code_et)).setText(code);
		((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
		// The checkbox is always ticked first, so these helpers never submit with it clear.
		login.findViewById(R.id.btn_login).performClick();
	}

	static String token() {
		// An empty string means no session was stored, as the wrong-code test asserts.
		return SessionManager.getInstance(RuntimeEnvironment.getApplication()).loadToken();
	}

	/** What the backend answers about the user with that token. */
	static UserInfoRes userInfo(String token) throws Exception {
		return new Gson().fromJson(post("api/user/getuserinfo", "token", token), UserInfoRes.class);
	}

	/** A user who filled his profile before (through the backend, as another phone would have). */
	static String knownUser(String mobile) throws Exception {
		String token = signIn(mobile);
		// A filled height marks a known user, so login goes straight to the main screen, where the
		// doctor id 1 and the height and weight then appear.
		post("api/user/doedituserinfo", "token", token, "username", "王芳", "sex", "2", "height", "160", "birthday", "1980-3-9",
				"weight", "55", "smoke", "0", "diabetes", "2", "doctorid", "1", "doctorname", "王建华");
		return token;
	}

	/** Taps the "me" tab, once the user info has come back. */
	static void meTab(MainActivity main) {
		// The me tab needs the user info, which a DataUtil id signals; idling the main looper runs
		// what the tap posted.
		waitFor(() -> DataUtil.getInstance().getId() != null);
		main.findViewById(R.id.bottom_three_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void smsCodeIsSentOnlyToAWellFormedNumberAndTheButtonCountsDown() {
		LoginActivity login = openLogin();
		EditText tel = (EditText) login.findViewById(R.id.tel_et);
		Button getCode = (Button) login.findViewById(R.id.get_code_btn);

		// Too short, so the app refuses it before any request and the backend holds no code for
		// it.
		tel.setText("1380000");
		getCode.performClick();
		assertEquals(login.getString(R.string.toast_mobile_error_value), ShadowToast.getTextOfLatestToast());
		assertNull(backend.smsCode("1380000"));

		tel.setText("13800000001");
		getCode.performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(backend.smsCode("13800000001"));
		// The countdown starts at 59 right after sending.
		waitFor(() -> getCode.getText().toString().startsWith("59''"));
	}

	@Test
	public void wrongCodeStoresNothingAndAKnownUserGoesToTheMainScreen() throws Exception {
		knownUser("13800000003");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tel_et)).setText("13800000003");
		login.findViewById(R.id.get_code_btn).performClick();
		waitFor(() -> backend.smsCode("13800000003") != null);
		String code = backend.smsCode("13800000003");

		// The wrong code is picked to differ from the real one, whatever the backend sent.
		logIn(login, "13800000003", code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", token());
		assertNull(DataUtil.getInstance().getHeight());
		// with the network down, even a double tap says so and leaves no waiting dialog up
		backend.offline(true);
		// Each tap must end in a dropped request, both counted, with the unavailable toast and no
		// waiting dialog left showing.
		login.findViewById(R.id.btn_login).performClick();
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> backend.dropped() == 2 && login.getString(R.string.conection_unavailable).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		backend.offline(false);

		// A new user (height "0") goes on to MyFirstInfoActivity: see ProfileTest.
		logIn(login, "13800000003", code);
		MainActivity main = followStartedActivity();
		assertTrue(login.isFinishing());
		// The stored token is one the backend accepts.
		assertTrue(userInfo(token()).status);
		assertEquals("13800000003", SessionManager.getInstance(login).loadMobile());
		assertEquals("1", DataUtil.getInstance().getDoctorId());
		waitFor(() -> visibleTexts(main).contains("王芳"));
		assertTrue(visibleTexts(main).contains("身高160cm，体重55kg"));
	}
}
