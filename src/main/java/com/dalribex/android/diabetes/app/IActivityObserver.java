/*
 * Receives forwarded activity results, returning true when handled, and resume events.
 */
package com.dalribex.android.diabetes.app;

import android.content.Intent;

public interface IActivityObserver {
	boolean onActivityResult_2(int requestCode, int resultCode, Intent data);

	void onResume();
}
