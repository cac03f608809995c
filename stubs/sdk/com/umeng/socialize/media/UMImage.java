// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves.
// The image of a share, given as a drawable resource; only kept, never sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;

	/**
	 * Context is not kept here; Umeng's UMImage also takes files, URLs and bitmaps.
	 */
	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}
}
