// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves.
// The activity the Weibo client calls back into after a share. There is no Weibo client here,
// so nothing calls back; if started, it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
