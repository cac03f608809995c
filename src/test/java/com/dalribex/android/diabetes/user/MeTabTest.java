/*
 * Robolectric tests of MainActivity's Me tab: each signs in its own phone number, opens
 * MainActivity and switches to the tab with LoginTest.meTab. Clicks, dialogs and started
 * activities are driven through Robolectric shadows. Results are checked both on screen and at the
 * backend, by polling LoginTest.userInfo for a changed avatar URL or for the refused token after
 * logout.
 */
package com.dalribex.android.diabetes.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.http.BaseHttpUrl;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Native graphics mode gives bitmaps real pixels, which the getPixel colour checks below rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTestCase {

	/** Waits until the backend serves a new avatar of that size at the headimg URL it returns. */
	private static String uploadedAvatar(String token, String before, int size) throws Exception {
		// Holder for the URL the lambda last read, since a captured local must be effectively
		// final.
		String[] url = new String[1];
		waitFor(() -> {
			try {
				url[0] = LoginTest.userInfo(token).data.headimg;
			} catch (Exception e) {
				// The lambda cannot throw checked exceptions, so a failed lookup fails the test
				// unchecked.
				throw new AssertionError(e);
			}
			// Polling ends when headimg differs from the URL read before the upload.
			return !url[0].equals(before);
		});
		try (InputStream in = new URL(url[0]).openStream()) {
			// The served image must be this upload: 120 wide after the camera, 90 after the
			// gallery.
			assertEquals(size, BitmapFactory.decodeStream(in).getWidth());
		}
		return url[0];
	}

	@Test
	public void avatarFromCameraOrGalleryShowsAndIsServedBackByTheBackend() throws Exception {
		String token = signIn("13800000021");
		MainActivity main = openMain();
		LoginTest.meTab(main);
		ImageView picture = (ImageView) main.findViewById(R.id.my_pic_img);
		String before = LoginTest.userInfo(token).data.headimg;

		// Camera: the camera app writes the photo into the file it was given.
		picture.performClick();
		// The click on the picture opens a chooser dialog; its camera entry starts the capture for
		// a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app names the output file; the test writes the photo there, as a camera app would.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(120, 120, Color.RED));
		}
		// No data intent is passed, so the app must read the photo from its own output file.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		// A red pixel shows the view now holds the decoded photo.
		assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
		// Baseline for the gallery wait, so only a newer avatar ends it.
		String fromCamera = uploadedAvatar(token, before, 120);

		// Gallery: the picker hands back a content Uri.
		picture.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_tv).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves a blue 90×90 PNG for the picked Uri.
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(90, 90, Color.BLUE)));
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(Color.BLUE, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
		uploadedAvatar(token, fromCamera, 90);
	}

	@Test
	public void logoutInvalidatesTheTokenAndTheTabShowsLoggedOut() throws Exception {
		String token = signIn("13800000022");
		MainActivity main = openMain();
		LoginTest.meTab(main);
		TextView label = (TextView) main.findViewById(R.id.login_tv);
		// While signed in, the label offers logging out.
		assertEquals(main.getString(R.string.my_info_view_logout_value), label.getText().toString());
		main.findViewById(R.id.login_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		// The label changes asynchronously after the confirm, hence the poll.
		waitFor(() -> label.getText().toString().equals(main.getString(R.string.my_info_view_login_value)));
		assertEquals("", LoginTest.token());
		assertEquals("用户13800000022", text(main, R.id.name_tv));
		// The old token is now refused: code 10029 and status false.
		assertEquals("10029", LoginTest.userInfo(token).code);
		assertFalse(LoginTest.userInfo(token).status);
	}

	@Test
	public void protocolPageOpensFromLoginAndFromTheMeTab() throws Exception {
		String page = get(BaseHttpUrl.protocolInterfaceUrl);
		assertTrue(page.contains("<title>服务协议</title>"));

		// LoginActivity is built without signing in; the Me tab path below needs a signed-in user.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.protocol_tv).performClick();
		ProtocolActivity fromLogin = followStartedActivity();
		assertEquals(BaseHttpUrl.protocolInterfaceUrl, shadowOf((WebView) fromLogin.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(visibleTexts(fromLogin).contains("服务协议"));

		signIn("13800000023");
		MainActivity main = openMain();
		LoginTest.meTab(main);
		main.findViewById(R.id.my_protocol_ll).performClick();
		ProtocolActivity fromMe = followStartedActivity();
		assertEquals(BaseHttpUrl.protocolInterfaceUrl, shadowOf((WebView) fromMe.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void rateTheAppOpensTheMarketPageOfThisPackage() throws Exception {
		signIn("13800000024");
		MainActivity main = openMain();
		LoginTest.meTab(main);
		main.findViewById(R.id.my_good_ll).performClick();
		Intent market = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dalribex.android.diabetes", market.getDataString());
	}
}
