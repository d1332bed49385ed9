/*
 * Turns incoming GCM push messages into status-bar notifications and passes registration and
 * unregistration ids on to PnoteUtil. Each message's "alert" text becomes the notification text.
 * Its "launch" and "mid" extras are copied onto an intent that reopens JackUnityActivity, where
 * retrieveIntent reads them when the user taps the notification.
 */
package jp.co.calvotor.sgn.jack;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Service of GCM
 */
public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		// The sender id passed to the base service is the one it registers this device with.
		super(AppPreference.GCMDef.SENDER_ID);
	}

	/**
	 * Post the payload in a notification bar.
	 *
	 */
	private static void generateNotification(Context context, String message, String Launchoption, String messageId) {
		Resources objResources = context.getResources();

		// The icon and title are looked up by name at run time, so resources with these names must
		// exist in the app package; getIdentifier returns 0 when one is missing.
		int iconid = objResources.getIdentifier("mark_icon", "drawable",    context.getPackageName());

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(iconid, message, when);

		int nResId = objResources.getIdentifier("app_name", "string", context.getPackageName());
		String title = context.getString(nResId);

		Intent notificationIntent = new Intent(context, JackUnityActivity.class);

		if (Launchoption != null) {
			notificationIntent.putExtra("launch", Launchoption);
		}

		if (messageId != null) {
			notificationIntent.putExtra("mid", messageId);
		}

		// With SINGLE_TOP, a running JackUnityActivity on top receives the tap through onNewIntent
		// instead of being recreated.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap carries the latest message's launch and mid.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, message, intent);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The fixed id 0 makes each new notification replace the previous one.
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		PnoteUtil.registDevice(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		PnoteUtil.unregistDevice(context, registrationId);
	}

	/**
	 * Method called on receiving a new message.
	 *
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		// Every extra is logged; getString gives null for a non-string value.
		for (String key : extras.keySet()) {
			android.util.Log.d("GCMBaseIntentService", key + " = " + extras.getString(key));
		}

		String message = extras.getString("alert");
		String badge = extras.getString("badge");
		String sound = extras.getString("sound");
		String Launchoption = extras.getString("launch");
		String messageId = extras.getString("mid");

		generateNotification(context, message, Launchoption, messageId);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * Method called on an error
	 *
	 */
	@Override
	public void onError(Context context, String errorId) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

}
