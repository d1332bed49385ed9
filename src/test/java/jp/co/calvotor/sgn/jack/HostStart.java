/*
 * Runs one full start of JackUnityActivity with local billing, advertising-id and push-server
 * objects in place, and prints the log to standard output; it asserts nothing.
 */
package jp.co.calvotor.sgn.jack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AdvertisingIdService;
import standin.PlayStoreBilling;
import standin.PnoteServer;

/**
 * The start: plays the Android host's part for JackUnityActivity under Robolectric. Left out of the
 * default test run; run it with `mvn -B test -Dtest=HostStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
	@Test
	public void start() throws Exception {
		// Sends Robolectric's log to standard output so the run can be followed as it happens.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();

		PlayStoreBilling store = new PlayStoreBilling(app);
		store.addProduct("gem_pack_small", "Small gem pack", "$0.99", "USD", 990000);
		store.addProduct("gem_pack_large", "Large gem pack", "$4.99", "USD", 4990000);
		Host.bind(Host.BILLING, store);
		Host.bind(Host.ADVERTISING_ID, new AdvertisingIdService(UUID.randomUUID().toString()));

		// ServerUrl is a static field, so from here on the registration post goes to this local
		// server.
		PnoteServer pnote = new PnoteServer();
		AppPreference.PnoteDef.ServerUrl = pnote.url();
		try {
			Robolectric.buildActivity(JackUnityActivity.class).create().start().resume();
			Intent registration = shadowOf(app).getNextStartedService();
			// When the launch started no registration service, the push step is skipped.
			if (registration != null) {
				Robolectric.buildIntentService(GCMIntentService.class, registration).handleIntent();
				// Waits up to ten seconds for the server to receive the registration post; a
				// timeout is not checked.
				pnote.received.poll(10, TimeUnit.SECONDS);
			}
		} finally {
			// Stops the server even when the launch throws.
			pnote.stop();
		}
	}
}
