/*
 * Holds two bitmap helpers. One decodes a file down-sampled to an ImageView's size and frees the
 * bitmap it replaces; the other decodes a stream and always closes it.
 */
package com.dalribex.android.diabetes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;

public class ImageUtils {

	/**
	 * Decodes a picture file, sampled down to about the view's size once the view has one.
	 * oldBitmap is recycled when the view shows it as its image, since the caller replaces it;
	 * a bitmap kept elsewhere (e.g. as another view's background) is left alone. Null when the
	 * file cannot be decoded.
	 */
	public static Bitmap getSdBitmap(String path, ImageView view, Bitmap oldBitmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int width = view.getWidth();
		int height = view.getHeight();
		if (width > 0 && height > 0) {
			// This first decode reads only the picture's size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sampleSize = 1;
			// Doubles while the halved picture still covers the view: 4000x3000 into a 1000x750
			// view goes to 2, then 4, and stops before 8, so it decodes at 1000x750.
			while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null && oldBitmap != null && oldBitmap != bitmap && !oldBitmap.isRecycled()) {
			Drawable drawable = view.getDrawable();
			if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == oldBitmap) {
				// The view drops its reference first, so it never draws a recycled bitmap.
				view.setImageDrawable(null);
				oldBitmap.recycle();
			}
		}
		return bitmap;
	}

	/**
	 * Decodes a picture from a stream (a content uri's stream or encoded bytes) and closes it.
	 */
	public static Bitmap uriToBitmap(InputStream is) throws Exception {
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			// Closed in finally, so the stream is closed even when decoding throws.
			is.close();
		}
	}
}
