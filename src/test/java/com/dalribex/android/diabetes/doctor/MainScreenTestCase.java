package com.dalribex.android.diabetes.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The doctor and order tests' way in: the main screen, the activities it starts and the lists' rows. */
public abstract class MainScreenTestCase extends AppTestCase {

	/** Opens the main screen as the launcher would and forgets the screens its start asked for. */
	protected static MainActivity openMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.main_type_one_tv) != null);
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		while (application.getNextStartedActivity() != null) {
		}
		return main;
	}

	/** The next activity the app asked for, not brought up. */
	protected static Intent nextStarted() {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = application.getNextStartedActivity()) != null);
		return next[0];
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

	/** Taps a view whose click the app guards against double clicks, as a tap well after the last one. */
	protected static void tapOnce(View view) throws Exception {
		later();
		view.performClick();
	}

	/** The row view at a list position, scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Scrolls to the list's last row (its loading footer) and lets the scroll come to rest there. */
	protected static void scrollToEnd(ListView list) throws Exception {
		row(list, list.getCount() - 1);
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Posts a form to the backend stand-in as another client would. */
	protected static String post(String path, String... keyValues) throws Exception {
		FormBody.Builder form = new FormBody.Builder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.add(keyValues[i], keyValues[i + 1]);
		}
		return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).post(form.build()).build())
				.execute().body().string();
	}

	protected static String get(String url) throws Exception {
		return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
	}

	protected static boolean shown(Activity activity, String text) {
		return visibleTexts(activity).contains(text);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
