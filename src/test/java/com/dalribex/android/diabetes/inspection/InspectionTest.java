/*
 * Drives the inspection screens end to end against the backend. Records are seeded through a
 * direct multipart upload, then the list, the picture pager, the add flow with camera and gallery
 * slots, and deletion are checked through their views. Every picture is made with png in one
 * colour, so the colour helper can tell which picture landed in which view by sampling a single
 * pixel. Each test signs in with its own number before seeding anything. Polling, offline runs and
 * activity following come from the inherited helpers waitFor, failsOffline and
 * followStartedActivity.
 */
package com.dalribex.android.diabetes.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalribex.android.diabetes.AppTestCase;
import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.ui.AddInspectionActivity;
import com.dalribex.android.diabetes.ui.BaseActivity;
import com.dalribex.android.diabetes.ui.InspectionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Inspections: the list with its picture pager, adding one with photos, deleting one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectionTest extends AppTestCase {

	@Test
	public void listShowsTenAPageWithThumbnailsAndOpensThePicturesInAPager() throws Exception {
		// Ten one-picture January records plus one three-picture record on 2024-2-1 make eleven.
		// Page 1 shows ten, newest first, so one January record is left for page 2.
		String token = signIn("13900000091");
		for (int day = 1; day <= 10; day++) {
			upload(token, "2024-1-" + day, Color.GRAY);
		}
		upload(token, "2024-2-1", Color.RED, Color.GREEN, Color.BLUE);
		InspectionActivity list = openInspections();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		// rows leaves out the loading footer, so this waits for exactly ten data rows.
		waitFor(() -> rows(listView) == 10);
		View first = listView.getChildAt(0);
		assertEquals("2024/02/01", text(first, R.id.timeTv));
		// numberTv shows how many pictures the record holds, here the three uploaded on 2024-2-1.
		assertEquals("共3张", text(first, R.id.numberTv));
		// Thumbnails load asynchronously, so the colours are polled. Each slot must show the
		// colour uploaded in that position: red, green, blue.
		waitFor(() -> color(first, R.id.oneImg) == Color.RED && color(first, R.id.twoImg) == Color.GREEN
				&& color(first, R.id.threeImg) == Color.BLUE);
		// The second row is a one-picture record, so its second slot is GONE rather than empty.
		assertEquals(View.GONE, listView.getChildAt(1).findViewById(R.id.twoImg).getVisibility());

		// Tapping the second thumbnail must open the pager on index 1 of the three pictures.
		first.findViewById(R.id.twoImg).performClick();
		ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// each page shows its full picture, not the thumbnail
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable page = pager.getChildAt(i).getBackground();
				// 400 is the width png(400, 300, …) gives every uploaded picture, so any other
				// width means a scaled copy is shown.
				if (!(page instanceof BitmapDrawable) || ((BitmapDrawable) page).getBitmap().getWidth() != 400) {
					return false;
				}
			}
			// The loop alone passes when there are no children, so the page count is checked as
			// well.
			return pager.getChildCount() == 3;
		});
		ShadowDialog.getLatestDialog().dismiss();

		// scrolling to the end asks for page 2, after an add left unsaved and a page that failed
		list.findViewById(R.id.right_tv).performClick();
		// followStartedActivity returns the add screen that the right_tv tap started; finishing it
		// brings the list back with no new record.
		followStartedActivity().finish();
		// The condition handed to the inherited helper is eleven rows: ten from page 1 and the one
		// January record from page 2.
		nextPageAfterAFailedOne(listView, () -> rows(listView) == 11);
		// With all eleven loaded, no further page is asked for and the footer is gone.
		assertEquals(0, listView.getFooterViewsCount());
	}

	@Test
	public void addSendsThePhotosOfTheFilledSlotsWithTheDate() throws Exception {
		signIn("13900000092");
		InspectionActivity list = openInspections();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		// Waits until the empty first page has loaded and the footer is removed, so the add button
		// is reached from a settled list.
		waitFor(() -> list.findViewById(R.id.right_tv).isShown() && listView.getFooterViewsCount() == 0);
		list.findViewById(R.id.right_tv).performClick();
		AddInspectionActivity add = followStartedActivity();

		add.findViewById(R.id.btn_next).performClick();
		// Next with no picture in any slot is refused with dialog_picture_error_value.
		assertEquals(add.getString(R.string.dialog_picture_error_value), ShadowToast.getTextOfLatestToast());

		// A new picture fills the first empty slot, and a delete empties a slot without shifting
		// the others. Trace: red into one, green into two, delete one, blue into one, delete one,
		// yellow into one, which leaves yellow and green.
		camera(add, Color.RED);
		gallery(add, Color.GREEN);
		add.findViewById(R.id.deleteOneImg).performClick();
		camera(add, Color.BLUE);
		add.findViewById(R.id.deleteOneImg).performClick();
		gallery(add, Color.YELLOW);
		assertEquals(Color.YELLOW, color(add.getWindow().getDecorView(), R.id.oneImg));
		assertEquals(Color.GREEN, color(add.getWindow().getDecorView(), R.id.twoImg));

		later();
		add.findViewById(R.id.btn_next).performClick();
		Dialog dateDialog = ShadowDialog.getLatestDialog();
		// the wheels open on today and offer no later month or day of this year
		Calendar today = Calendar.getInstance();
		// On 15 June, for example, the month wheel holds 6 entries and the day wheel 15, so
		// neither can go past today.
		assertEquals(today.get(Calendar.MONTH) + 1, BaseActivity.yearWheelData.mMonthDatas.length);
		assertEquals(today.get(Calendar.DAY_OF_MONTH), BaseActivity.yearWheelData.mDayDatas.length);
		// The first confirm runs with the backend offline; the add screen must stay open, so Next
		// can be tapped again below.
		failsOffline(() -> dateDialog.findViewById(R.id.date_ok_tv).performClick());
		later();
		add.findViewById(R.id.btn_next).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.date_ok_tv).performClick();
		// A successful upload finishes the add screen and then shows the 上传成功 toast.
		waitFor(add::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		// The row view is checked to exist as well as the adapter count, because the row is read
		// right after.
		waitFor(() -> rows(listView) == 1 && listView.getChildCount() > 0);
		View row = listView.getChildAt(0);
		// The list shows the record date zero-padded as yyyy/MM/dd, here today's date, since the
		// wheels opened on today.
		assertEquals(String.format(Locale.US, "%04d/%02d/%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DAY_OF_MONTH)), text(row, R.id.timeTv));
		assertEquals("共2张", text(row, R.id.numberTv));
		// Only the two filled slots were sent, in slot order: yellow, then green.
		waitFor(() -> color(row, R.id.oneImg) == Color.YELLOW && color(row, R.id.twoImg) == Color.GREEN);
	}

	@Test
	public void deleteRemovesTheRowAfterConfirming() throws Exception {
		String token = signIn("13900000093");
		upload(token, "2024-3-1", Color.RED);
		upload(token, "2024-3-2", Color.GREEN);
		InspectionActivity list = openInspections();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		// The second row view must exist too, so that row 0 can be tapped and the list still has
		// something left after the delete.
		waitFor(() -> rows(listView) == 2 && listView.getChildCount() > 1);

		later();
		// The first delete runs offline: tap delete_ll, confirm with ok_tv, and both rows must
		// still be there afterwards.
		failsOffline(() -> {
			listView.getChildAt(0).findViewById(R.id.delete_ll).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		});
		assertEquals(2, rows(listView));
		later();
		// Row 0 is the newer 2024-3-2 record. Deleting it must leave 2024/03/01 as the only row.
		listView.getChildAt(0).findViewById(R.id.delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		waitFor(() -> rows(listView) == 1);
		assertEquals("2024/03/01", text(listView.getChildAt(0), R.id.timeTv));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** From the main screen: the fourth entry (more), then its inspection row. */
	private static InspectionActivity openInspections() {
		// The screen in between is only typed as Activity, since the only thing used on it is its
		// three_ll row.
		openMain().findViewById(R.id.four_ll).performClick();
		Activity other = followStartedActivity();
		other.findViewById(R.id.three_ll).performClick();
		return followStartedActivity();
	}

	/** Rows the list holds, its loading footer not counted. */
	private static int rows(ListView listView) {
		// Once a footer is added, the list's adapter is the header/footer wrapper and its count
		// includes the footer. For example, ten rows plus a footer gives 11 − 1 = 10.
		return listView.getAdapter().getCount() - listView.getFooterViewsCount();
	}

	/** The middle pixel of the picture an ImageView shows as its background, or 0. */
	private static int color(View parent, int id) {
		Drawable drawable = ((ImageView) parent.findViewById(id)).getBackground();
		// A slot with no picture gives 0, which equals Color.TRANSPARENT, so no test here waits
		// for that colour.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// One pixel stands for the whole picture, which tells pictures apart only because each one
		// is filled with a single colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** addImg, then the camera; the camera app writes its picture to the file it was given. */
	private static void camera(AddInspectionActivity add, int color) throws Exception {
		later();
		add.findViewById(R.id.addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_tv).performClick();
		// getNextStartedActivityForResult takes the intent off the queue, so each call sees the
		// intent that this tap started.
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is written to the EXTRA_OUTPUT path before the result comes back, so it is
		// already there when the activity handles RESULT_OK with no data intent.
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(400, 300, color));
		}
		shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, null);
	}

	/** addImg, then the gallery, which answers with a picture's content uri. */
	private static void gallery(AddInspectionActivity add, int color) {
		later();
		add.findViewById(R.id.addImg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_tv).performClick();
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		// The colour in hex keeps each gallery uri distinct; for example, Color.GREEN gives
		// ff00ff00.
		Uri picture = Uri.parse("content://media/external/images/media/" + Integer.toHexString(color));
		// registerInputStream lets the app's content resolver open this uri. A
		// ByteArrayInputStream can be read only once, so each uri serves a single load.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(png(400, 300, color)));
		shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	/** An inspection stored at the stand-in as the app's upload stores it: one PNG per colour. */
	private static void upload(String token, String day, int... colors) throws Exception {
		// Builds the same fields the app sends: token, record_time as y-M-d without zero padding,
		// and one upfile[] part per colour.
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("token", token).addFormDataPart("record_time", day);
		for (int color : colors) {
			body.addFormDataPart("upfile[]", "p.png", RequestBody.create(MediaType.parse("image/png"), png(400, 300, color)));
		}
		// The response is closed unread. A failed upload would show up later as a missing row.
		new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "api/check/uploadchecklist")
				.post(body.build()).build()).execute().close();
	}
}
