// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves.
// The activity the WeChat client calls back into after a share. There is no WeChat client here,
// so nothing calls back; if started, it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
