/*
 * Robolectric tests that drive the doctor features: the doctors tab, a doctor's detail with its
 * intro and paged questions, supporting and asking questions, the user's own question list, and
 * the consult tab's web page and rotating banner. Each test signs in with its own mobile number
 * and seeds questions or answers through post and backend before opening the screens. It then
 * moves through the app by clicks and by following the intents those clicks start. Some tests
 * switch backend offline and back to show that a failed request leaves the screen able to ask
 * again.
 */
package com.dalribex.android.diabetes.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.http.model.ProblemData;
import com.dalribex.android.diabetes.http.model.ProblemRes;
import com.dalribex.android.diabetes.http.model.SelectDoctorData;
import com.dalribex.android.diabetes.ui.DoctorDetailActivity;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.MyProblemActivity;
import com.dalribex.android.diabetes.ui.ProtocolActivity;
import com.dalribex.android.diabetes.ui.SubmitProblemActivity;
import com.dalribex.android.diabetes.widget.DotProgressBar;
import com.dalribex.android.diabetes.widget.ReaderGallery;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Builds on MainScreenTestCase for the session-less main screen, row lookup by position and the
 * failed-first-page scenario, and adds doctor-specific steps and reflection reads.
 */
public class DoctorTest extends MainScreenTestCase {

	/** Opens the doctors tab of a new main screen and the detail of the doctor in that row. */
	private static DoctorDetailActivity openDoctor(int position) {
		MainActivity main = openMain();
		main.findViewById(R.id.bottom_two_ll).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// The doctor list holds three doctors, so waiting for a count of 3 makes sure the list has
		// loaded before the click; the position doubles as the row id.
		waitFor(() -> list.getCount() == 3);
		list.performItemClick(row(list, position), position, position);
		return followStartedActivity();
	}

	@Test
	public void doctorsTabListsDoctorsWithPicturesAndOpensOneAfterLogin() throws Exception {
		// Starting without a session lets the first tap on a doctor show the login redirect before
		// signing in.
		MainActivity main = openMainWithoutSession();
		main.findViewById(R.id.bottom_two_ll).performClick();
		ListView list = (ListView) main.findViewById(R.id.listView);
		// three doctors: one short page, so the loading footer is gone
		waitFor(() -> list.getCount() == 3);
		// The hospital and department appear joined by two spaces in one text, so the whole string
		// must match exactly.
		assertTrue(visibleTexts(main).containsAll(Arrays.asList("王建华", "主任医师", "市第一人民医院  内分泌科", "张伟")));
		ImageView picture = (ImageView) row(list, 0).findViewById(R.id.img);
		// A width of 160 means the downloaded bitmap has replaced whatever the image view showed
		// before, not that a drawable merely exists.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);

		list.performItemClick(row(list, 1), 1, 1);
		// Signed out, a tap on a doctor starts the login screen instead of the detail.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Signing in after the screen is already open still changes what the next tap does, so the
		// session is checked when the row is tapped, not when the list is built.
		signIn("13800000101");
		list.performItemClick(row(list, 1), 1, 1);
		Intent detail = nextStarted();
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped doctor reaches the detail as a Serializable extra under
		// "my_doctor_detail_receiver"; row 1 is the second doctor.
		assertEquals("李晓梅", ((SelectDoctorData) detail.getSerializableExtra("my_doctor_detail_receiver")).name);
	}

	@Test
	public void doctorsListIgnoresATapOnItsFooterAndAsksAgainAfterNoAnswer() throws Exception {
		MainActivity main = openMainWithoutSession();
		// Signed in but offline before the tab is opened, so the tab's first list request gets no
		// answer.
		signIn("13800000107");
		backend.offline(true);
		main.findViewById(R.id.bottom_two_ll).performClick();
		footerOpensNothingAndAScrollAsksAgain(main, (ListView) main.findViewById(R.id.listView));
	}

	@Test
	public void doctorDetailShowsCardFoldingIntroAndPagedAnsweredQuestions() throws Exception {
		String asker = signIn("13800000102");
		// Eleven questions give more than one page: with 10 per page, the first page shows 10 rows
		// plus a loading footer and the second page holds the remaining one.
		for (int i = 1; i <= 11; i++) {
			post("api/question/addquestion", "id", "1", "question", "第" + i + "个问题：空腹血糖偏高应该怎么调整饮食？", "token", asker);
		}
		// The first item on page 1 is the newest question, the eleventh, and answering it gives
		// its row an answer text.
		String newest = new Gson().fromJson(post("api/doctor/getQuestionList", "page", "1", "doctorId", "1"), ProblemRes.class).data.get(0).qid;
		backend.answerQuestion(newest, "少吃精制主食，多吃蔬菜。");

		DoctorDetailActivity detail = openDoctor(0);
		ListView list = (ListView) detail.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 11); // 10 rows and the loading footer
		assertTrue(visibleTexts(detail).containsAll(Arrays.asList("王建华", "主任医师", "市第一人民医院  内分泌科",
				"从事内分泌临床工作二十余年，擅长糖尿病及其并发症的诊治。")));
		// An answer is shown as the doctor's name, a full-width colon, and the answer text.
		assertEquals("王建华：少吃精制主食，多吃蔬菜。", text(row(list, rowOf(list, "第11个问题")), R.id.contentTv));
		View arrow = detail.findViewById(R.id.detailImg);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		// The arrow toggles between the short intro and the full intro; a second tap brings the
		// short one back.
		arrow.performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.introTv).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.introDetailTv).getVisibility());
		arrow.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.introTv).getVisibility());

		// A scroll to the end while offline fails, and the list must still ask again on the next
		// scroll once the network is back.
		backend.offline(true);
		scrollToEnd(list);
		answered();
		backend.offline(false);
		scrollToEnd(list);
		waitFor(() -> records(detail) > 10); // the second page
		// The second page starts at position 10 and holds the oldest question, because questions
		// are listed newest first.
		assertTrue(text(row(list, 10), R.id.titleTv).startsWith("第1个问题"));

		// The third doctor has no questions, so the detail shows its empty view and hides the list
		// entirely.
		DoctorDetailActivity empty = openDoctor(2);
		waitFor(() -> empty.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());
	}

	@Test
	public void supportingAQuestionCountsItAndMarksItAsTheUsers() throws Exception {
		String asker = signIn("13800000103");
		// One user asks and a second one supports, so the supporter is never the question's
		// author.
		post("api/question/addquestion", "id", "2", "question", "请问二甲双胍需要饭前吃还是饭后吃？谢谢医生。", "token", asker);
		signIn("13800000104");
		DoctorDetailActivity detail = openDoctor(1);
		ListView list = (ListView) detail.findViewById(R.id.listView);
		waitFor(() -> list.getCount() > 0 && detail.findViewById(R.id.empty).getVisibility() == View.GONE);
		// rowOf matches by the question's start, so the row is found wherever new data placed it.
		View row = row(list, rowOf(list, "请问二甲双胍"));
		assertEquals("0", text(row, R.id.numberOneTv));
		row.findViewById(R.id.oneLl).performClick();
		waitFor(() -> "支持成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The row view is looked up again rather than reused, because the list may have redrawn
		// its rows after the support succeeded.
		View supported = row(list, rowOf(list, "请问二甲双胍"));
		assertEquals("1", text(supported, R.id.numberOneTv));
		assertEquals(R.drawable.view_doctor_support_click,
				shadowOf(((ImageView) supported.findViewById(R.id.goodImg)).getDrawable()).getCreatedFromResId());

		// A second support by the same user is refused with a toast, and the count stays at 1.
		supported.findViewById(R.id.oneLl).performClick();
		waitFor(() -> "您已经支持过了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", text(row(list, rowOf(list, "请问二甲双胍")), R.id.numberOneTv));
	}

	@Test
	public void askingAQuestionNeedsFifteenCharactersAndShowsItInMyQuestions() throws Exception {
		signIn("13800000105");
		DoctorDetailActivity detail = openDoctor(1);
		detail.findViewById(R.id.btn).performClick();
		SubmitProblemActivity submit = followStartedActivity();
		EditText question = (EditText) submit.findViewById(R.id.et);
		// Seven characters is under the 15-character minimum, so the submit stops with a toast.
		question.setText("血糖高怎么办？");
		submit.findViewById(R.id.submit_btn).performClick();
		assertEquals("问题描述不能少于15个字", ShadowToast.getTextOfLatestToast());
		// This text has 21 characters, enough to pass the length check.
		question.setText("最近餐后血糖总在十一左右，需要调整用药吗？");
		// The submit button ignores taps that come too soon after the last one, so time is let
		// pass before this tap.
		later();
		failsOffline(() -> submit.findViewById(R.id.submit_btn).performClick());
		// A failed submit leaves the screen open with its text, ready for another try.
		assertFalse(submit.isFinishing());
		tapOnce(submit.findViewById(R.id.submit_btn));
		// A successful submit opens the user's question list and finishes the submit screen.
		MyProblemActivity mine = followStartedActivity();
		assertTrue(submit.isFinishing());
		waitFor(() -> shown(mine, "最近餐后血糖总在十一左右，需要调整用药吗？"));
	}

	@Test
	public void myQuestionsArePagedAndOpenTheirDoctor() throws Exception {
		String token = signIn("13800000106");
		MainActivity main = openMain();
		main.findViewById(R.id.bottom_three_ll).performClick();
		main.findViewById(R.id.my_problem_ll).performClick();
		MyProblemActivity none = followStartedActivity();
		// A user with no questions yet sees the error text instead of a list.
		waitFor(() -> none.findViewById(R.id.errorTv).getVisibility() == View.VISIBLE);

		for (int i = 1; i <= 11; i++) {
			post("api/question/addquestion", "id", "2", "question", "我的第" + i + "个问题，关于胰岛素注射的时间安排。", "token", token);
		}
		// The question list is opened again so that it loads the eleven questions posted after the
		// first visit.
		main.findViewById(R.id.my_problem_ll).performClick();
		MyProblemActivity mine = followStartedActivity();
		ListView list = (ListView) mine.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 11); // 10 rows and the loading footer
		// Both the next-page request and the tap on a row run with the network down, and neither
		// may break the list.
		failsOffline(() -> {
			scrollToEnd(list);
			list.performItemClick(row(list, 0), 0, 0);
		});
		scrollToEnd(list);
		// With the last page shorter than 10, the footer is removed, leaving exactly the 11
		// question rows.
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 11);
		assertTrue(text(row(list, 10), R.id.titleTv).startsWith("我的第1个问题"));
		// Row 0, the newest question, opens the detail of the doctor it was asked of, where the
		// same question is listed.
		list.performItemClick(row(list, 0), 0, 0);
		DoctorDetailActivity detail = followStartedActivity();
		ListView questions = (ListView) detail.findViewById(R.id.listView);
		waitFor(() -> shown(detail, "李晓梅") && questions.getCount() > 1);
		assertEquals("我的第11个问题，关于胰岛素注射的时间安排。", text(row(questions, rowOf(questions, "我的第11个问题")), R.id.titleTv));
	}

	@Test
	public void consultTabShowsThePageAndAMovingBannerAndOpensTheServiceDetail() throws Exception {
		MainActivity main = openMainWithoutSession();
		synchronized (backend) { // the banners come after the timer's first tick
			main.findViewById(R.id.bottom_four_ll).performClick();
			// Three seconds of main-looper time is enough for the banner timer's first tick, while
			// the backend's monitor is held.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		WebView page = (WebView) main.findViewById(R.id.webView);
		assertEquals(BaseHttpUrl.doctorZiXunH5Url, shadowOf(page).getLastLoadedUrl());
		assertTrue(get(BaseHttpUrl.doctorZiXunH5Url).contains("王建华"));
		ReaderGallery banner = (ReaderGallery) main.findViewById(R.id.subject_activity_rg);
		waitFor(() -> banner.getCount() == 3 && banner.getVisibility() == View.VISIBLE);
		ImageView picture = (ImageView) banner.getSelectedView().findViewById(R.id.read_gally_img);
		// A width of 640 shows that the banner's own bitmap has loaded into the selected page.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 640);
		DotProgressBar dots = (DotProgressBar) main.findViewById(R.id.subject_activity_num_tv);
		assertEquals(0, banner.getSelectedItemPosition());
		// Three more seconds move the banner one step; the dot bar's private curIndex and dotNum
		// are read to check it follows, at 1 of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> banner.getSelectedItemPosition() == 1);
		assertEquals(1, field(dots, "curIndex"));
		assertEquals(3, field(dots, "dotNum"));

		// The header's right button opens the service detail page in a ProtocolActivity with its
		// own URL and title.
		main.findViewById(R.id.head_right_ll).performClick();
		ProtocolActivity detail = followStartedActivity();
		assertEquals(BaseHttpUrl.doctorZiXunDetailH5Url, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(shown(detail, "服务详情"));
		assertTrue(get(BaseHttpUrl.doctorZiXunDetailH5Url).contains("50.00元/次"));

		// Leaving the consult tab must remove the pending banner-change runnable from its handler,
		// so the rotation stops while the tab is hidden.
		Object consult = field(main, "ziXunView");
		main.findViewById(R.id.bottom_one_ll).performClick();
		assertFalse(((Handler) field(consult, "mHandler")).hasCallbacks((Runnable) field(consult, "mGalleryChangeRunnable")));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException here.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The position of the row whose question starts with the text. */
	private static int rowOf(ListView list, String question) {
		// Items that are not ProblemData are skipped, such as a footer position that has no
		// question.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ProblemData && ((ProblemData) item).question.startsWith(question)) {
				return i;
			}
		}
		// Throwing instead of returning -1 makes a missing question fail the test at the lookup,
		// not at a later index error.
		throw new AssertionError("no row " + question);
	}
}
