/*
 * Small helpers that share no state beyond lastClickTime and the lazily built instance. The
 * picture helpers fit together: downImageFromNetwork fetches a bitmap off the UI thread,
 * getImgFileName turns its url into a stable name, and saveFile writes it as a PNG under
 * getMsgImgDir. getTime uses the wheel labels and string resources, so its output matches the time
 * pickers.
 */
package com.dalribex.android.diabetes.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.app.BaseApplictaion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Sent as the login form's "os".
	 */
	public static String OS = "android";

	private static Utils instance;

	/**
	 * Time of the last click let through by isFastDoubleClick; -1 before the first.
	 */
	private static long lastClickTime = -1;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public static boolean isEmpty(String str) {
		// Null and "" count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	/**
	 * True when called again within 500 ms of the last click let through, anywhere in the app.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Clicks at t, t+300 and t+600 give false, true, false: a rejected click does not move
		// lastClickTime, so the window keeps counting from t.
		if (lastClickTime >= 0 && time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int px2dip(Context context, int pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest value: 45 px at density 2.0 gives 22.5 + 0.5, so 23.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取当前应用的版本名称
	 */
	public String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Gives "" rather than null when the package is not found.
			return "";
		}
	}

	/**
	 * Compares dotted version names part by part as numbers (a missing part is 0): negative, zero
	 * or positive, as a is older, the same or newer. Only the digits of a part count.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Prefixing "0" makes an empty or digitless part read as 0; "1.10" against "1.9" gives
			// 10 - 9 = 1, so newer, and "1.2" equals "1.2.0".
			int d = Integer.parseInt("0" + (i < x.length ? x[i] : "").replaceAll("\\D", ""))
					- Integer.parseInt("0" + (i < y.length ? y[i] : "").replaceAll("\\D", ""));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * 某年某月的天数, month from 1 to 12
	 */
	public int getDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Clearing first leaves day 1, so only the year and month set below matter; getDays(2020,
		// 2) gives 29.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The app's picture folder (avatar, inspection photos), created on first use. It lies in the
	 * app's external files dir, which the camera app can write to, or in its files dir when there
	 * is no external storage.
	 */
	public String getMsgImgDir() {
		Context context = BaseApplictaion.getInstance();
		File dir = context.getExternalFilesDir("img");
		// getExternalFilesDir returns null when shared storage is unavailable.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "img");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * File name, without extension, under which the picture of this url is kept: the url's MD5
	 * in hex.
	 */
	public String getImgFileName(String url) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// String.valueOf turns a null url into "null", which is hashed like any other text.
			byte[] digest = md5.digest(String.valueOf(url).getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps each byte in 0..255, giving two lowercase hex digits per byte and
				// 32 characters in all.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Downloads a picture; null when it cannot be had. Blocks, so call it off the UI thread.
	 */
	public Bitmap downImageFromNetwork(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			// Any other status, redirects included, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// Null when the body is not a picture the platform can decode.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Writes the bitmap as getMsgImgDir()/fileName.png.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Each call resolves the folder again, and an existing file with that name is overwritten.
		File file = new File(getMsgImgDir(), fileName + ".png");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * Turns a server record time into the label the time wheels give, so the edit screens show it
	 * and send it back as record_time in the same form as a newly picked time. "2018/11/10/08:55"
	 * becomes the day label (month, month_value, day, day_value), the hour label and the minute
	 * label; a date alone, "2018/11/10", gives the day label only, as the day-only wheel does.
	 * Anything else is returned as it is.
	 */
	public String getTime(String recordtime) {
		try {
			// parts[0], the year, is not used; Integer.parseInt drops leading zeros, so "08"
			// becomes 8.
			String[] parts = recordtime.split("/");
			Context context = BaseApplictaion.getInstance();
			String time = Integer.parseInt(parts[1]) + context.getString(R.string.month_value)
					+ Integer.parseInt(parts[2]) + context.getString(R.string.day_value);
			if (parts.length > 3) {
				String[] hourMinute = parts[3].split(":");
				// A full day of labels, the same ones the wheel dialog offers.
				MeasureTimeWheelData wheelData = new MeasureTimeWheelData();
				wheelData.initDate(24, 60);
				// The hour and minute pick their labels by index: 08:55 takes entries 8 and 55.
				time = time + wheelData.mHourDatas[Integer.parseInt(hourMinute[0])]
						+ wheelData.mMinuteDatas[Integer.parseInt(hourMinute[1])];
			}
			return time;
		} catch (Exception e) {
			// Catches too few parts, non-numbers, indexes past the label arrays and a null input;
			// a null input comes back as null.
			return recordtime;
		}
	}

	/**
	 * 验证手机号: 11 digits, 13x to 19x
	 */
	public boolean isMobileNO(String mobiles) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public InputStream BytesToInStream(byte[] bytes) {
		// Wraps the array without copying it, so later changes to bytes show up in the stream.
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * 判断SD卡是否存在
	 */
	public boolean sdCardExist() {
		// A card mounted read-only reports a different state, so it gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
