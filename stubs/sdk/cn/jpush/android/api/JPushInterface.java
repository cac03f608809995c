// Stand-in for the JPush client SDK (cn.jpush.android.api), which no registry serves.
// Here there is no push connection: onResume/onPause do nothing, the registration id is a random
// id made once per install and kept in SharedPreferences, clearAllNotifications cancels the app's
// notifications. The action/extra constants are the broadcast contract of the push receiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Id of this install, made on the first call and the same afterwards. */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (id == null) {
			// The id is made locally from a random UUID and is never empty, whereas JPush's id
			// comes from its server and can be empty before registration finishes.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
}
