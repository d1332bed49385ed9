// Stand-in for Google's GCM client library: registration issues a new id here, as the push
// service would, and delivers it to the app's GCMIntentService. The id is kept in preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public static void checkDevice(Context context) {
		// Only logs; the library throws when the device lacks GCM support.
		Log.d("GCM", "checkDevice");
	}

	public static void checkManifest(Context context) {
		// Only logs; the library throws when the manifest lacks the needed permissions.
		Log.d("GCM", "checkManifest");
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		Log.d("GCM", "register " + Arrays.toString(senderIds) + ": " + regId);
		context.startService(new Intent(ACTION_REGISTRATION)
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra("registration_id", regId));
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	public static boolean isRegistered(Context context) {
		return getRegistrationId(context).length() > 0;
	}

	public static void onDestroy(Context context) {
		Log.d("GCM", "onDestroy");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
