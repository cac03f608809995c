/*
 * Covers start-up and the main screen. LoadViewActivity sends a first run to the guide pager and
 * later runs straight to MainActivity, so the three launches in the first test must run in that
 * order. The guide's last picture and a left fling on its last page both open the main screen. The
 * tab test seeds a profile through the API and checks the home texts and the tab highlighting. The
 * last two tests cover the home screen while offline, and the login redirect followed by a double
 * Back to exit.
 */
package com.dalribex.android.diabetes.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.DoctorView;
import com.dalribex.android.diabetes.ui.LoadViewActivity;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.MainView;
import com.dalribex.android.diabetes.ui.MyView;
import com.dalribex.android.diabetes.ui.SplishActivity;
import com.dalribex.android.diabetes.ui.ZiXunView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Issue 3: launch, guide pages, the main screen's tabs, and Back to exit. */
public class LaunchTest extends AppTestCase {

	@Test
	public void firstRunShowsGuidePagesThenMainLaterRunGoesStraightToMain() {
		// First launch: no flag is stored yet, so LoadViewActivity starts the guide.
		Robolectric.buildActivity(LoadViewActivity.class).setup();
		SplishActivity splish = followStartedActivity();
		ViewPager pager = (ViewPager) splish.findViewById(R.id.viewpager);
		int[] dots = { R.id.one_img, R.id.two_img, R.id.three_img };
		// The third page's picture is also three_img: look the dots up in their own row.
		View dotRow = (View) splish.findViewById(R.id.one_img).getParent();
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			for (int dot = 0; dot < 3; dot++) {
				int drawable = shadowOf(dotRow.findViewById(dots[dot]).getBackground()).getCreatedFromResId();
				// On page p only dot p uses ic_point_checked; on page 1, for example, the dots
				// read normal, checked, normal.
				assertEquals(dot == page ? R.drawable.ic_point_checked : R.drawable.ic_point_normal, drawable);
			}
		}
		// Searched inside the pager, three_img finds the third page's picture, because the dot
		// with the same id sits in the row outside it.
		pager.findViewById(R.id.three_img).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splish.isFinishing());

		// A fling left on the third page opens the main screen as well.
		SplishActivity again = Robolectric.buildActivity(SplishActivity.class).setup().get();
		((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(2);
		long t = SystemClock.uptimeMillis();
		// The events come 20, 20 and 10 ms apart while x falls 300, 220, 140, 100: a 200-pixel
		// move to the left that must count as leaving the last page.
		again.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		again.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 220, 200, 0));
		again.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 140, 200, 0));
		again.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(again.isFinishing());

		// The flag is stored now: the next launch skips the guide.
		Robolectric.buildActivity(LoadViewActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchPanelsAndHighlightHomeShowsModulesAndProfile() throws Exception {
		// Sex 1, smoke 0 and diabetes 2 are expected below to read as 男, 不吸烟 and 2型糖尿病.
		post("api/user/doedituserinfo", "token", signIn("13703000001"), "username", "张三", "sex", "1", "height", "172",
				"birthday", "1980-5-1", "weight", "68", "smoke", "0", "diabetes", "2");

		MainActivity main = openMain();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.tab_item_content);
		assertEquals("张三", text(main, R.id.name_tv));
		// Age counts the birth year as one: a 1980 birthday checked in 2024 gives 2024 − 1980 + 1
		// = 45.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1980 + 1;
		assertEquals("男，" + age + "岁，不吸烟", text(main, R.id.one_tv));
		assertEquals("身高172cm，体重68kg", text(main, R.id.two_tv));
		assertEquals("2型糖尿病", text(main, R.id.three_tv));
		assertEquals("血糖 用药 运动 其他", text(main, R.id.main_type_one_tv) + " " + text(main, R.id.main_type_two_tv) + " "
				+ text(main, R.id.main_type_three_tv) + " " + text(main, R.id.main_type_four_tv));

		// The tabs are visited in the order two, three, four, one, so every click changes the
		// selection and the last one returns to home.
		int[] tabs = { R.id.bottom_two_ll, R.id.bottom_three_ll, R.id.bottom_four_ll, R.id.bottom_one_ll };
		Class<?>[] panels = { DoctorView.class, MyView.class, ZiXunView.class, MainView.class };
		int[] imgs = { R.id.bottom_two_img, R.id.bottom_three_img, R.id.bottom_four_img, R.id.bottom_one_img };
		int[] tvs = { R.id.bottom_two_tv, R.id.bottom_three_tv, R.id.bottom_four_tv, R.id.bottom_one_tv };
		int[] normal = { R.drawable.view_main_bottom_btn_doctor, R.drawable.view_main_bottom_btn_me,
				R.drawable.view_main_bottom_btn_consult, R.drawable.view_main_bottom_btn_record };
		int[] clicked = { R.drawable.view_main_bottom_btn_doctor_click, R.drawable.view_main_bottom_btn_me_click,
				R.drawable.view_main_bottom_btn_consult_click, R.drawable.view_main_bottom_btn_record_click };
		for (int tab = 0; tab < 4; tab++) {
			main.findViewById(tabs[tab]).performClick();
			// Exactly one panel is in the content at a time, so a switch must remove the previous
			// panel.
			assertEquals(1, content.getChildCount());
			assertSame(panels[tab], content.getChildAt(0).getClass());
			for (int i = 0; i < 4; i++) {
				ImageView img = (ImageView) main.findViewById(imgs[i]);
				assertEquals(i == tab ? clicked[i] : normal[i], shadowOf(img.getDrawable()).getCreatedFromResId());
				// The selected tab's text is height_blue; every other tab's text is
				// grey_height_small.
				int color = main.getResources().getColor(i == tab ? R.color.height_blue : R.color.grey_height_small);
				assertEquals(color, ((TextView) main.findViewById(tvs[i])).getCurrentTextColor());
			}
		}
		// Returning to the home tab shows the module texts again.
		assertEquals("血糖", text(main, R.id.main_type_one_tv));
	}

	@Test
	public void homeScreenComesUpWhenTheNetworkIsDown() throws Exception {
		signIn("13703000002");
		// The sign-in above needs the network, so the backend goes offline only after it; the home
		// modules must still appear.
		backend.offline(true);
		MainActivity main = openMain();
		assertEquals("血糖", text(main, R.id.main_type_one_tv));
	}

	@Test
	public void withoutTokenLoginIsAskedAndBackTwiceExits() {
		// No token is stored in this test, so MainActivity starts LoginActivity at once but is
		// itself left running.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		pressBack(main);
		// The first Back only warns with exit_app_one_value.
		assertEquals(main.getString(R.string.exit_app_one_value), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The second Back finishes the activity and kills the process, which ShadowProcess records
		// against this pid.
		assertExits(() -> pressBack(main));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private static void pressBack(Activity activity) {
		// Both DOWN and UP are sent, as a real key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
