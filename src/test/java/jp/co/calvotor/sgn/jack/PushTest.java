/*
 * Tests GCMIntentService and the activity's push handling against a local PnoteServer. The tests
 * cover registering and unregistering the device token, posting a notification for a received
 * message, and counting a message when its notification opens the activity. Each request the
 * server gets appears on pnote.received as one line holding the method, path and form body.
 */
package jp.co.calvotor.sgn.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PnoteServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	/**
	 * The common start of every form body; the tests append a token or a message id.
	 */
	private static final String POST = "app_key=YOUR_PNOTE_APP_KEY&os=android&";

	private Application app;
	private PnoteServer pnote;

	/**
	 * Each test gets a fresh server and points the static ServerUrl at it, and tearDown stops it.
	 */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		pnote = new PnoteServer();
		AppPreference.PnoteDef.ServerUrl = pnote.url();
	}

	@After
	public void tearDown() {
		pnote.stop();
	}

	/**
	 * Waits up to ten seconds and returns null on timeout, which makes the following equality
	 * assertion fail.
	 */
	private String received() throws InterruptedException {
		return pnote.received.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * Runs the service's handling of the intent synchronously on the test thread.
	 */
	private static void handle(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent).handleIntent();
	}

	/**
	 * Builds a RECEIVE intent carrying the alert text, the launch target and the message id.
	 */
	private static Intent message(String alert, String launch, String mid) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", alert).putExtra("launch", launch).putExtra("mid", mid);
	}

	@Test
	public void launchRegistersTheDeviceOnce() throws Exception {
		Robolectric.buildActivity(JackUnityActivity.class).setup();
		// The launch starts the registration service, and that same intent is handled, so the
		// posted token is the registration_id it carries.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(REGISTRATION, registration.getAction());
		handle(registration);
		assertEquals("POST /device/regist " + POST + "token=" + registration.getStringExtra("registration_id"), received());

		Robolectric.buildActivity(JackUnityActivity.class).setup();
		// A second launch must start no registration service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unregistrationTellsTheServer() throws Exception {
		// Unregistration reports the token stored when the device registered, so the test
		// registers first; received() consumes that registration post.
		handle(new Intent(REGISTRATION).putExtra("registration_id", "token-1"));
		received();
		handle(new Intent(REGISTRATION).putExtra("unregistered", app.getPackageName()));
		assertEquals("POST /device/unregist " + POST + "token=token-1", received());
	}

	@Test
	public void eachMessageReplacesTheNotification() {
		handle(message("First", "home", "m1"));
		handle(message("Second sale", "shop", "m2"));

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both messages use one notification, so the second replaces the first; the title comes
		// from the app and the text from the alert.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Jack", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Second sale", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.mark_icon, notification.icon);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(JackUnityActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("shop", open.getStringExtra("launch"));
		assertEquals("m2", open.getStringExtra("mid"));
		// FLAG_ACTIVITY_SINGLE_TOP sends the tap to a running activity on top through onNewIntent
		// instead of creating a new one.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}

	@Test
	public void openingAMessageCountsIt() throws Exception {
		ActivityController<JackUnityActivity> controller = Robolectric.buildActivity(JackUnityActivity.class).setup();
		handle(message("Sale", "shop", "m7"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Delivers the notification's saved intent as a new intent, as a tap would; the mid it
		// carries triggers the counter post.
		controller.newIntent(shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent());
		assertEquals("POST /message/counter " + POST + "mid=m7", received());

		controller.newIntent(new Intent(app, JackUnityActivity.class).putExtra("launch", "shop"));
		// An intent with a launch target but no mid must post nothing within one second.
		assertNull(pnote.received.poll(1, TimeUnit.SECONDS));
	}
}
