/*
 * Checks push, sharing and version updates. The tests cover push registration reaching the
 * backend, notification broadcasts marking the Me tab and reopening the app, the two WeChat share
 * rows, and the update dialog with download, install and forced mode. Broadcasts are built by push
 * with the app's package as category, and each update test publishes a version at the backend
 * before the main screen opens. clearSharedState resets the static MyView.isShow flag and the
 * published version after every test, since both outlive a single test.
 */
package com.dalribex.android.diabetes.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.cache.SessionManager;
import com.dalribex.android.diabetes.ui.LoginActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.MyView;
import com.dalribex.android.diabetes.ui.SugarActivity;
import com.dalribex.android.diabetes.utils.DataUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Issue 12: push registration and notifications, sharing, version update. */
public class PushShareUpdateTest extends AppTestCase {

	@After
	public void clearSharedState() {
		MyView.isShow = false;
		// Republishes version 1.0 with no notes and no forcing, so the next test starts from the
		// plain release.
		backend.publishVersion("1.0", "", false);
	}

	@Test
	public void pushRegistrationIdReachesTheBackend() throws Exception {
		signIn("13703000011");
		Context app = RuntimeEnvironment.getApplication();
		String id = JPushInterface.getRegistrationID(app);
		// The id reported by the push SDK is sent back in a REGISTRATION_ID broadcast; the backend
		// must record it against the signed-in number.
		app.sendBroadcast(push(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id));
		waitFor(() -> id.equals(backend.registerId("13703000011")));
	}

	@Test
	public void notificationMarksTheTabsAndOpeningItGoesToMainOrLogin() throws Exception {
		signIn("13703000012");
		Context app = RuntimeEnvironment.getApplication();
		MainActivity main = openMain();
		// point_img is looked up inside the bottom_three_ll tab, because the Me panel has its own
		// point_img.
		View tabDot = main.findViewById(R.id.bottom_three_ll).findViewById(R.id.point_img);
		assertEquals(View.GONE, tabDot.getVisibility());

		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
		waitFor(() -> tabDot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.bottom_three_ll).performClick();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.tab_item_content);
		// After switching to that tab, the panel's own dot shows as well.
		assertEquals(View.VISIBLE, content.findViewById(R.id.point_img).getVisibility());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification is posted first, so that opening one can be seen to clear all of them.
		nm.notify(1, new Notification.Builder(app, "push").setSmallIcon(R.drawable.icon).build());
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		Intent opened = nextStarted();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// The flags must be exactly NEW_TASK | CLEAR_TOP, with nothing added.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		assertTrue(main.isFinishing());

		// Once the stored token is replaced, opening a notification starts LoginActivity instead.
		SessionManager.getInstance(app).saveToken("");
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void shareFromMeTabGoesToWeChatAndMoments() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.bottom_three_ll).performClick();
		String text = main.getString(R.string.person_share_content_value);
		int[] rows = { R.id.weixin_ll, R.id.weixin_pyq_ll };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE };
		// The WeChat share carries no title; the Moments share uses the share text as its title.
		String[] titles = { null, text };
		for (int i = 0; i < 2; i++) {
			later();
			main.findViewById(R.id.my_share_ll).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(rows[i]).performClick();
			assertFalse(dialog.isShowing());
			ShareAction share = ShareAction.getLastShare();
			assertEquals(platforms[i], share.getPlatform());
			assertEquals(text, share.getText());
			assertEquals(titles[i], share.getTitle());
			// The target url and the icon are the same for both platforms.
			assertEquals("http://www.share-site.example", share.getTargetUrl());
			assertEquals(R.drawable.icon, share.getMedia().getResId());
			// No WeChat client here: the stand-in reports the share as failed.
			assertEquals(platforms[i] + " 分享失败啦", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void newerVersionIsDownloadedAndInstalledForcedOneBlocksTheApp() throws Exception {
		// The apk bytes are plain text; they are only compared with the file the app saves.
		byte[] apk = "package of version 9.0".getBytes("UTF-8");
		backend.publishVersion("9.0", "修复了已知问题", false, apk);
		signIn("13703000013");
		later();
		MainActivity main = openMain();
		// updateDialog(null) takes the first showing dialog that has an ok_tv.
		Dialog ask = updateDialog(null);
		assertEquals(main.getString(R.string.dialog_update_content_value), text(ask, R.id.dialog_content));
		assertEquals(main.getString(R.string.dialog_update_ok_value), text(ask, R.id.ok_tv));

		// The platform's part: the saved file reads as this app, signed with the app's key.
		Signature key = new Signature(new byte[] { 1, 2, 3 });
		// getInternalMutablePackageInfo edits the installed package in place, and the archive info
		// is keyed by the path the download is saved to, cache/diabetes.apk.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = main.getPackageName();
		archive.signatures = new Signature[] { key };
		File saved = new File(main.getCacheDir(), "diabetes.apk");
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(saved.getAbsolutePath(), archive);

		ask.findViewById(R.id.ok_tv).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("修复了已知问题", text(progress, R.id.dialog_update_content));
		// The install intent must view the saved file's uri with the package-archive type.
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.parse("file://" + saved), install.getData());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		waitFor(() -> !progress.isShowing());
		// An optional update leaves isUpdate false.
		assertFalse(DataUtil.getInstance().isUpdate());

		// A forced update: every other screen closes, and Cancel leaves the app.
		backend.publishVersion("9.0", "", true, apk);
		later();
		// Reopening main after a forced version is published brings a new dialog; passing the old
		// one makes updateDialog wait for that new dialog.
		MainActivity blocked = openMain();
		Dialog forced = updateDialog(ask);
		assertTrue(DataUtil.getInstance().isUpdate());
		// Back does not dismiss a forced update dialog.
		forced.onBackPressed();
		assertTrue(forced.isShowing());
		// While the app is blocked, the sugar screen opens and finishes at once with the update
		// toast.
		blocked.findViewById(R.id.one_ll).performClick();
		Activity sugar = followStartedActivity();
		assertTrue(sugar instanceof SugarActivity && sugar.isFinishing());
		assertEquals(main.getString(R.string.dialog_update_content_value), ShadowToast.getTextOfLatestToast());
		assertExits(() -> forced.findViewById(R.id.cancle_tv).performClick());
		assertTrue(blocked.isFinishing());
	}

	@Test
	public void versionWithATwoDigitPartIsNewerAndAFailedDownloadSaysSo() throws Exception {
		// 1.10 must count as newer than 1.9: compared part by part as numbers, 10 > 9, whereas
		// comparing the strings would rank 1.9 higher.
		backend.publishVersion("1.10", "", false);
		signIn("13703000014");
		later();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		MainActivity main = openMain();
		Dialog ask = updateDialog(null);
		// The download runs offline: the progress dialog closes and a conection_unavailable toast
		// follows.
		backend.offline(true);
		ask.findViewById(R.id.ok_tv).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		waitFor(() -> main.getString(R.string.conection_unavailable).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent push(String action) {
		Context app = RuntimeEnvironment.getApplication();
		// The category is the app's package name, so the broadcast matches receivers filtered on
		// that category.
		return new Intent(action).addCategory(app.getPackageName());
	}

	/** Waits for an update dialog other than {@code previous}. */
	private static Dialog updateDialog(Dialog previous) {
		// Besides being new and showing, the dialog must have an ok_tv, which tells an update
		// dialog apart from others.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
		return ShadowDialog.getLatestDialog();
	}
}
