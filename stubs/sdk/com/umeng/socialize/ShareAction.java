// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves.
// No share client (WeChat, Weibo, QQ) is installed here, so share() tells the listener
// onError with a Throwable saying so. The last share is kept for tests (getLastShare).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private static ShareAction lastShare;

	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private UMImage media;
	private String targetUrl;
	private String text;
	private String title;

	/**
	 * The activity is not kept here, unlike Umeng's ShareAction, which shares from it.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public void share() {
		synchronized (ShareAction.class) {
			lastShare = this;
		}
		if (listener != null) {
			listener.onError(platform, new IllegalStateException("No " + platform + " client is installed"));
		}
	}

	/** For tests: the last ShareAction whose share() ran, or null. */
	public static synchronized ShareAction getLastShare() {
		return lastShare;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public UMImage getMedia() {
		return media;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}
}
