/*
 * Gets a bitmap for an id: a hit in the subclass cache is returned at once, and a miss returns
 * null while a task on the shared network pool downloads, caches and then hands the bitmap to the
 * callback. The subclass supplies the cache and network hooks.
 */
package com.dalribex.android.diabetes.image.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalribex.android.diabetes.threadpool.LoadNetThreadPool;

import java.lang.ref.SoftReference;

public abstract class ImageDownUtil {

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl,
				String imageId);
	}

	public Bitmap loadImage(final String imageUrl, final String imageId,
			final ImageCallback callback) {
		if (isInCache(imageId)) {
			SoftReference<Bitmap> softReference = loadImageInCache(imageId);
			if (null != softReference) {
				if (null != softReference.get()) {
					return softReference.get();
				}
			}
		}

		// A Handler made with no Looper binds to the calling thread's Looper, so loadImage must be
		// called from a Looper thread, usually the main one, and the callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, imageUrl, imageId);
			}
		};

		final Runnable task = new Runnable() {

			@Override
			public void run() {
				Bitmap bitmap = loadImageFromNetwork(imageUrl, imageId);
				// A failed download never calls the callback, so the caller keeps whatever it
				// showed on the miss.
				if (bitmap != null) {
					saveImageToCache(bitmap, imageId);
					handler.sendMessage(handler.obtainMessage(0, bitmap));
				}
			}
		};

		LoadNetThreadPool.getInstance().addTask(task);
		return null;
	}

	protected abstract boolean isInCache(String id);

	protected abstract SoftReference<Bitmap> loadImageInCache(String id);

	protected abstract void saveImageToCache(Bitmap bitmap, String id);

	protected abstract Bitmap loadImageFromNetwork(String imageUrl, String id);

}
