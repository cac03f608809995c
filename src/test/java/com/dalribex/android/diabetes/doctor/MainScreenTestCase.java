/*
 * Helpers shared by the doctor and order tests, built on AppTestCase. They give the main screen
 * with a cleared queue of started activities, delayed taps for views that guard against double
 * clicks, and row views fetched by list position. They also run a common check that a list whose
 * first page failed can still load later.
 */
package com.dalribex.android.diabetes.doctor;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The doctor and order tests' way in: the main screen without a session, and the lists' rows. */
public abstract class MainScreenTestCase extends AppTestCase {

	/** The main screen without a session, the login screen its start asked for forgotten. */
	protected static MainActivity openMainWithoutSession() {
		MainActivity main = openMain();
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		// Draining every queued start intent means that later calls to getNextStartedActivity see
		// only activities started by the test's own taps; the empty body is intended.
		while (application.getNextStartedActivity() != null) {
		}
		return main;
	}

	/** Taps a view whose click the app guards against double clicks, as a tap well after the last one. */
	protected static void tapOnce(View view) throws Exception {
		later();
		view.performClick();
	}

	/** The row view at a list position, scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		// A ListView only has child views for visible rows, so the child index is the position
		// minus the first visible position. For example, position 10 with row 7 first visible is
		// child 3. The wait covers the layout that follows setSelection.
		waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * A list whose first page got no answer (the network is down): a tap on its loading footer, all
	 * the list has, opens nothing, and once the network is back a scroll brings three rows.
	 */
	protected static void footerOpensNothingAndAScrollAsksAgain(Activity screen, ListView list) {
		answered();
		// The footer is the list's only item at position 0, and tapping it must start no activity.
		list.performItemClick(row(list, 0), 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());
		scrollToEnd(list);
		answered();
		backend.offline(false);
		scrollToEnd(list);
		// Three rows is shorter than a page of 10, so no footer remains and the count is exactly
		// 3.
		waitFor(() -> list.getCount() == 3);
	}

	protected static boolean shown(Activity activity, String text) {
		// This needs an exact match of a whole visible text, not a substring.
		return visibleTexts(activity).contains(text);
	}
}
