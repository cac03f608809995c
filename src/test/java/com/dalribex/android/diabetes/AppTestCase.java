package com.dalribex.android.diabetes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared frame of the app's tests: one backend stand-in per JVM (started before any app class
 * reads BaseHttpUrl), the app's static state reset before each test, and the waits that let the
 * presenters' threads answer on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final Backend backend = startBackend();

	private static Backend startBackend() {
		try {
			Backend started = Backend.start(0);
			System.setProperty("diabetes.baseUrl", started.baseUrl());
			return started;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetAppState() throws Exception {
		setStatic(SessionManager.class, "instance", null);
		setStatic(DataUtil.class, "instance", null);
		BaseActivity.sAllActivitys.clear();
		BaseActivity.sActivitys.clear();
		BaseActivity.sLoginActivitys.clear();
		// The double-tap guard's last time would come from another test's clock.
		setStatic(Utils.class, "lastClickTime", -1L);
	}

	protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds, while the app's threads do their work. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets frames, animations and posted work run for a second of the looper's clock. */
	protected static void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * The user's pause before a tap: a second on the looper's clock, and past the app's double-tap
	 * guard (Utils.isFastDoubleClick reads the real clock).
	 */
	protected static void later() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		try {
			setStatic(Utils.class, "lastClickTime", -1L);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the action and checks that it ends the app's process as exitApp does (System.exit(0)). */
	protected static void assertExits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/** Waits for the next startActivity of the app and brings that activity up as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T followStartedActivity() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = application.getNextStartedActivity()) != null);
		try {
			Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
			return Robolectric.buildActivity(type, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts a person sees on the activity's window. */
	protected static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Signs a user in at the backend stand-in by SMS code and stores the token as the app does. */
	protected static String signIn(String mobile) throws Exception {
		OkHttpClient client = new OkHttpClient();
		client.newCall(new Request.Builder().url(backend.baseUrl() + "api/auth/smssend")
				.post(new FormBody.Builder().add("mobile", mobile).build()).build()).execute().close();
		String body = client.newCall(new Request.Builder().url(backend.baseUrl() + "api/auth/login")
				.post(new FormBody.Builder().add("mobile", mobile).add("code", backend.smsCode(mobile)).build())
				.build()).execute().body().string();
		String token = new com.google.gson.Gson().fromJson(body, com.dalribex.android.diabetes.http.model.LoginRes.class).data.token;
		SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
		return token;
	}
}
