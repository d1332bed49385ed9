/*
 * Launches JackUnityActivity twice and checks from the log that goWrap set-up runs in the expected
 * order on the first launch only. It also checks that the current activity follows each launch.
 */
package jp.co.calvotor.sgn.jack;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import java.util.List;

import net.selnevel.gowrap.wrapper.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoWrapLaunchTest {
	private static final List<String> SETUP = List.of("goWrap", "Noah", "Chartboost", "AppsFlyer", "Tapjoy", "GoPay", "Zendesk", "Zopim");

	/**
	 * Concatenates the set-up messages of the listed tags, skipping lifecycle messages that start
	 * with "on". Each message is prefixed with a newline and its tag, so a step can match only at
	 * the start of an entry.
	 */
	private static String setupLog() {
		return ShadowLog.getLogs().stream().filter(i -> SETUP.contains(i.tag) && !i.msg.startsWith("on"))
				.map(i -> "\n" + i.tag + " " + i.msg).reduce("", String::concat);
	}

	private static JackUnityActivity launch() {
		return Robolectric.buildActivity(JackUnityActivity.class).setup().get();
	}

	@Test
	public void theFirstLaunchSetsGoWrapUpOnce() {
		JackUnityActivity first = launch();
		String log = setupLog();
		int at = 0;
		for (String step : new String[] {"goWrap Wrapper set up: appId=YOUR_GOWRAP_APP_ID, variant=general",
				"goWrap Registered noah", "Noah connect", "goWrap Registered chartboost", "Chartboost startWithAppId",
				"goWrap Registered appsflyer", "AppsFlyer startTracking", "goWrap Registered tapjoy", "Tapjoy connect",
				"GoPay init", "goWrap Initialized"}) {
			// Each search starts at the previous match, so the steps must appear in this order;
			// other entries may fall between them.
			at = log.indexOf("\n" + step, at);
			assertTrue(step, at >= 0);
		}
		assertFalse(log.contains("firebase"));
		assertSame(first, ActivityHelper.INSTANCE.getCurrentActivity());
		// The help button is the only view added to the content frame.
		assertEquals(1, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());

		JackUnityActivity second = launch();
		// The second launch may add exactly one line to the set-up log and must repeat no step.
		assertEquals(log + "\ngoWrap Already initialized", setupLog());
		assertSame(second, ActivityHelper.INSTANCE.getCurrentActivity());
	}
}
