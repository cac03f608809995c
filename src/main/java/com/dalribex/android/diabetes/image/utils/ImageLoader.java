/*
 * Loads network images into ImageView or CustomImageView, through the cache and download flow of
 * ImageDownUtil backed by the shared ImageMemoryCache. Each setter tags the view with the image id
 * and draws the cached bitmap or the default resource at once. When a download finishes, it draws
 * the new bitmap only if the view's tag still holds that id. The download path fetches the URL's
 * bytes with an HTTP GET and decodes them as RGB_565.
 */
package com.dalribex.android.diabetes.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalribex.android.diabetes.utils.Utils;
import com.dalribex.android.diabetes.widget.CustomImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends ImageDownUtil {

	/**
	 * This is the process-wide singleton, so every ImageLoader reads and fills the same cache.
	 */
	private ImageMemoryCache imageMemoryCache = null;

	public ImageLoader(Context context) {
		imageMemoryCache = ImageMemoryCache.getInstance();
	}

	/**
	 * 下载控件图片
	 * 
	 * @param imageUrl
	 * @param imageId
	 * @param imageView
	 * @param defualtResId
	 * @param setAsImage
	 *            是否是设置到图片(否则设置到背景)
	 */
	public void setImageViewBitmap(String imageUrl, final String imageId,
			final ImageView imageView, final int defualtResId,
			final boolean setAsImage) {
		// The tag is set first so that a later call on the same reused view replaces it. The
		// callback then drops any download whose id no longer matches the view. A null id clears
		// the tag and leaves the view's current picture unchanged.
		imageView.setTag(imageId);
		if (imageId != null) {
			Bitmap bitmap = loadImage(imageUrl, imageId, new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl,
						String imageId) {
					ImageView imageViewByTag = null;
					if (imageId.equals(imageView.getTag())) {
						imageViewByTag = imageView;
					}
					if (null != imageViewByTag) {
						setImageViewBitmap(imageViewByTag, imageBitmap,
								defualtResId, setAsImage);
					}
				}
			});
			// On a cache hit this draws the bitmap. On a miss loadImage returns null, so the
			// default resource shows until the callback fires.
			setImageViewBitmap(imageView, bitmap, defualtResId, setAsImage);
		}
	}

	private void setImageViewBitmap(final ImageView imageView,
			final Bitmap bitmap, int defualtResId, boolean setAsImage) {
		if (null != bitmap) {
			if (setAsImage) {
				imageView.setImageBitmap(bitmap);
			} else {
				// The bitmap goes into the background when setAsImage is false. The bitmap and
				// resource calls are paired so the same slot is used in both branches.
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setBackgroundDrawable(drawable);
			}
		} else {
			if (setAsImage) {
				imageView.setImageResource(defualtResId);
			} else {
				imageView.setBackgroundResource(defualtResId);
			}
		}
	}

	/**
	 * 下载控件图片
	 * 
	 * @param imageUrl
	 * @param imageId
	 * @param imageView
	 * @param defualtResId
	 * @param setAsImage
	 *            是否是设置到图片(否则设置到背景)
	 */
	public void setCustomImageViewBitmap(String imageUrl, final String imageId,
			final CustomImageView imageView, final int defualtResId,
			final boolean setAsImage) {
		imageView.setTag(imageId);
		if (imageId != null) {
			Bitmap bitmap = loadImage(imageUrl, imageId, new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl,
						String imageId) {
					CustomImageView imageViewByTag = null;
					if (imageId.equals(imageView.getTag())) {
						imageViewByTag = imageView;
					}
					if (null != imageViewByTag) {
						setCustomImageViewBitmap(imageViewByTag, imageBitmap,
								defualtResId, setAsImage);
					}
				}
			});
			setCustomImageViewBitmap(imageView, bitmap, defualtResId,
					setAsImage);
		}
	}

	private void setCustomImageViewBitmap(final CustomImageView imageView,
			final Bitmap bitmap, int defualtResId, boolean setAsImage) {
		if (null != bitmap) {
			if (setAsImage) {
				imageView.setImageBitmap(bitmap);
			} else {
				Drawable drawable = new BitmapDrawable(bitmap);
				imageView.setBackgroundDrawable(drawable);
			}
		} else {
			if (setAsImage) {
				imageView.setImageResource(defualtResId);
			} else {
				imageView.setBackgroundResource(defualtResId);
			}
		}
	}

	@Override
	protected boolean isInCache(String id) {
		return imageMemoryCache.isContains(id);
	}

	@Override
	protected SoftReference<Bitmap> loadImageInCache(String id) {
		Bitmap bitmap = imageMemoryCache.get(id);
		// This wraps the bitmap in a new SoftReference only to meet the base class contract. A
		// missing entry returns null, which makes loadImage download again.
		return bitmap != null ? new SoftReference<Bitmap>(bitmap) : null;
	}

	@Override
	protected void saveImageToCache(Bitmap bitmap, String id) {
		// Null bitmaps are skipped, and so are ids that Utils.isEmpty rejects.
		if (null != bitmap && !Utils.isEmpty(id)) {
			imageMemoryCache.put(id, bitmap);
		}
	}

	@Override
	protected Bitmap loadImageFromNetwork(String imageUrl, String id) {
		Bitmap downBitmap = null;
		try {
			byte[] data = getImage(imageUrl);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel, so an 800x600 image takes 960,000 bytes instead of
			// 1,920,000 with ARGB_8888. A sample size of 1 keeps full resolution.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize = 1;
			if (data != null) {
				downBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						opt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downBitmap;
	}

	/**
	 * 直接获取字节数组
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		// 默认为get
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		// Only a 200 response yields bytes, and other codes return null. Errors the connection
		// throws reach the caller.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * 获得InputStream
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public InputStream getInputStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return inStream;
		}
		return null;
	}

	/**
	 * 从输入流中获取字节数组
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// The stream is read in 1024-byte chunks until read returns -1, then both streams are
		// closed.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 获取文件名称
	 */
	protected String getImageName(String imageUrl, String id) {
		String imageName = subEndString(imageUrl, "/", ".");
		if (Utils.isEmpty(imageName)) {
			imageName = id;
		}

		return imageName;
	}

	/**
	 * 截取末尾字符串
	 */
	public static String subEndString(String src, String startStr, String endStr) {
		String newStr = null;
		if (Utils.isEmpty(src)) {
			return newStr;
		} else {
			int start = src.lastIndexOf(startStr);
			if (start < 0) {
				return newStr;
			}
			int end = src.lastIndexOf(endStr);
			if (end < 0 || end < start) {
				return newStr;
			}

			// This case is reached only when both last matches sit at index 0. It returns the
			// whole source instead of cutting it.
			if (start == 0 && end == 0) {
				newStr = src;
			} else {
				newStr = src.substring(start + 1, end);
			}

		}
		return newStr;
	}

	/**
	 * 解码字节数组，失败时返回null
	 */
	public static Bitmap decodeByteArray(Context context, byte[] data) {
		Bitmap logoBitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			// Null data throws a NullPointerException on data.length. That exception is caught
			// below, so null is returned.
			logoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					opt);
		} catch (OutOfMemoryError e) {
			logoBitmap = null;
			System.gc();
		} catch (Exception e) {
			logoBitmap = null;
		} finally {
			System.gc();
		}
		return logoBitmap;
	}

}
