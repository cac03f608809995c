package com.dalribex.android.diabetes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalribex.android.diabetes.ui.LoadViewActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.SplishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as Android would, against the backend stand-in,
 * follows it to the main screen, prints the visible texts and writes target/start.png.
 * Not part of the test run; started by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in at " + backend.baseUrl());
		Robolectric.buildActivity(LoadViewActivity.class).setup();
		Activity activity = followStartedActivity();
		if (activity instanceof SplishActivity) {
			// First run: the guide pages; swipe to the third and tap its picture.
			ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
			for (int page = 0; page < 3; page++) {
				pager.setCurrentItem(page);
				System.out.println("SplishActivity page " + (page + 1) + ": " + visibleTexts(activity));
			}
			View pageThree = pager.findViewById(R.id.three_img);
			pageThree.performClick();
			activity = followStartedActivity();
		}
		Activity main = activity;
		waitFor(() -> !visibleTexts(main).isEmpty() && main.findViewById(R.id.main_type_one_tv) != null);
		System.out.println("MainActivity: " + visibleTexts(main));
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
	}
}
