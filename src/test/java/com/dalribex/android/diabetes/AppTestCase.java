package com.dalribex.android.diabetes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.dalribex.android.diabetes.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.time.LocalDate;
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
		backend.offline(false);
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

	/** Waits until the app's requests have all ended (answered or failed) and their callbacks ran. */
	protected static void answered() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getName().startsWith("com.dalribex.android.diabetes.http.presenter.")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action with the network down and waits for the app to say so. */
	protected static void failsOffline(Runnable action) {
		backend.offline(true);
		int shown = ShadowToast.shownToastCount();
		action.run();
		answered();
		waitFor(() -> ShadowToast.shownToastCount() > shown && RuntimeEnvironment.getApplication()
				.getString(R.string.conection_unavailable).equals(ShadowToast.getTextOfLatestToast()));
		backend.offline(false);
	}

	/** Scrolls the list to its end while the network is down, until that page request has failed. */
	protected static void pageFailsAtTheEnd(ListView list) {
		backend.offline(true);
		scrollToEnd(list);
		waitFor(() -> backend.dropped() == 1);
		backend.offline(false);
	}

	/** A page that fails at the list's end, then scrolls to the end until {@code loaded} holds. */
	protected static void nextPageAfterAFailedOne(ListView list, BooleanSupplier loaded) {
		pageFailsAtTheEnd(list);
		waitFor(() -> {
			scrollToEnd(list);
			return loaded.getAsBoolean();
		});
	}

	/** A reload (a broadcast of that action) that fails: the list it emptied is scrolled before any answer. */
	protected static void scrollWhileAReloadFails(Activity history, String action) {
		ListView list = history.findViewById(R.id.listView);
		backend.offline(true);
		history.sendBroadcast(new Intent(action));
		waitFor(() -> backend.dropped() == 1);
		drag(list, 10, list.getHeight() - 10);
		assertEquals(0, records(history));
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

	/** The next activity the app asked for, not brought up. */
	protected static Intent nextStarted() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = application.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the next startActivity of the app and brings that activity up as Android would. */
	protected static <T extends Activity> T followStartedActivity() {
		return AppTestCase.<T>followStartedController().get();
	}

	/** Waits for the next activity the app asks for and brings it up, keeping its controller for pause and resume. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> followStartedController() {
		Intent next = nextStarted();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the main screen as the launcher would and waits for its home panel. */
	protected static MainActivity openMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.main_type_one_tv) != null);
		// the home data (modules, sugar types) too, which the quick-record popup needs
		answered();
		return main;
	}

	/** The texts a person sees on the activity's window. */
	protected static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	/** The texts a person sees in the view and the views in it. */
	protected static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collectTexts(view, texts);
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

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The records a history screen's list (R.id.listView) holds, its loading footer not counted. */
	protected static int records(Activity history) {
		ListView list = history.findViewById(R.id.listView);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Brings the list's last row into view and stops scrolling there, as a finger would. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A slow finger drag (no fling) from one height of the view to another. */
	protected static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, toY, 0));
		settle();
	}

	/** A tap on the wheel's row {@code rows} rows below (or above) the middle one, then the wheel comes to rest. */
	protected static void tapWheelRow(View wheel, int rows) {
		float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		settle();
	}

	/** A PNG picture of one colour. */
	protected static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A day as the app writes it for the backend and in its step table: 2024-3-9. */
	protected static String appDay(LocalDate day) {
		return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
	}

	/** Posts a form (names and values in turn) to the backend stand-in as another client would, and gives the answer. */
	protected static String post(String path, String... keyValues) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.add(keyValues[i], keyValues[i + 1]);
		}
		return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build())
				.execute().body().string();
	}

	/** The answer to a GET of the URL. */
	protected static String get(String url) throws Exception {
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}

	/** Signs a user in at the backend stand-in by SMS code and stores the token as the app does. */
	protected static String signIn(String mobile) throws Exception {
		post("api/auth/smssend", "mobile", mobile);
		String body = post("api/auth/login", "mobile", mobile, "code", backend.smsCode(mobile));
		String token = new com.google.gson.Gson().fromJson(body, com.dalribex.android.diabetes.http.model.LoginRes.class).data.token;
		SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
		return token;
	}
}
