/*
 * Calls the HTTP layer directly, with no screens involved. The first test hands a recording
 * callback to MainPresenter and checks that the parsed main-screen response arrives on the main
 * looper's thread. The second posts a form with a null token through OkHttpClientManager and reads
 * the refusal back with Gson.
 */
package com.dalribex.android.diabetes.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.http.model.MainRes;
import com.dalribex.android.diabetes.http.model.NormalRes;
import com.dalribex.android.diabetes.http.presenter.BasePresenter;
import com.dalribex.android.diabetes.http.presenter.MainPresenter;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashMap;

public class PresenterTest extends AppTestCase {

	/** Records the one answer a presenter hands back, and the thread it came on. */
	static class Answer implements BasePresenter.ILoadDataUIRunnadle {
		/**
		 * Holds objs[0] from the one onPostRun call. It is read only after done has been seen.
		 */
		Object result;
		Thread thread;
		boolean done;

		public boolean onPreRun() {
			return false;
		}

		public void onPostRun(Object... objs) {
			// Keeps only the first argument; a call with no arguments would throw here.
			result = objs[0];
			thread = Thread.currentThread();
			// Set last, after result and thread, so that once waitFor sees done both are already
			// filled in.
			done = true;
		}

		public void onFailUI(Object... objs) {
		}
	}

	@Test
	public void presenterAnswerReachesItsCallbackOnTheMainLooper() {
		Answer answer = new Answer();
		MainPresenter.mainViewPresenter(answer);
		waitFor(() -> answer.done);
		// assertSame on the Thread object: the answer must come on the main looper's own thread,
		// not on the one that ran the request.
		assertSame(Looper.getMainLooper().getThread(), answer.thread);
		MainRes res = (MainRes) answer.result;
		assertTrue(res.status);
		// The counts come from the backend's main-screen data: three sugar types and four modules.
		assertEquals(3, res.data.sugarTypeList.size());
		assertEquals(4, res.data.moduleList.size());
	}

	@Test
	public void nullFormValueGoesOutEmptyAndAnEmptyTokenIsRefused() throws Exception {
		HashMap<String, String> form = new HashMap<String, String>();
		// A map value of null for token; the request must still go out and come back refused, with
		// status false and code 10029.
		form.put("token", null);
		String body = OkHttpClientManager.post(BaseHttpUrl.UserInfoInterfaceUrl, form).body().string();
		NormalRes res = new Gson().fromJson(body, NormalRes.class);
		assertFalse(res.status);
		assertEquals("10029", res.code);
	}
}
