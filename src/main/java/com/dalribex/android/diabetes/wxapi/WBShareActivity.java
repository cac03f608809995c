/*
 * Adds nothing of its own, because all share-callback handling comes from Umeng's
 * WBShareCallBackActivity.
 */
package com.dalribex.android.diabetes.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
