/*
 * Drives JackUnityActivity through Robolectric lifecycle controllers and checks the effects
 * through the view tree and ShadowLog. The tests cover the help button's visibility and click
 * target, which lifecycle callbacks reach each SDK's log tag, back handling, and memory warnings
 * forwarded to the game.
 */
package jp.co.calvotor.sgn.jack;

import static org.junit.Assert.*;

import android.content.ComponentCallbacks2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {
	/**
	 * Returns, in logging order, the messages under tag that start with prefix; for example, the
	 * prefix "on" keeps only lifecycle entries.
	 */
	private static List<String> log(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).filter(m -> m.startsWith(prefix)).toList();
	}

	@Test
	public void theFabFollowsTheActivityAndOpensHelp() {
		var controller = Robolectric.buildActivity(JackUnityActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// The help button is expected to be the only child of the content frame after setup.
		assertEquals(1, content.getChildCount());
		Button fab = (Button) content.getChildAt(0);
		// The regex requires a non-empty label made only of word characters, and isShown requires
		// the button to be visible after setup has resumed the activity.
		assertTrue(fab.getText().toString().matches("\\w+") && fab.isShown());
		controller.pause();
		assertFalse(fab.isShown());
		controller.resume();
		assertTrue(fab.isShown() && fab.performClick());
		// Chat is not forced in this run, so the click must reach the help center and nothing
		// about chat may be logged.
		assertTrue(Host.logged("Zendesk", "help center shown"));
		assertFalse(Host.logged("Zopim", "chat"));
		controller.pause().stop().destroy();
		// After destroy, the button must be detached from the content frame.
		assertNull(fab.getParent());
	}

	@Test
	public void lifecycleReachesTheSdks() {
		var controller = Robolectric.buildActivity(JackUnityActivity.class).create().start().resume();
		// Only these three bits are compared, so any other visibility flags set on the view do not
		// affect the result.
		int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(flags, controller.get().findViewById(android.R.id.content).getSystemUiVisibility() & flags);
		controller.pause().stop().destroy();
		// Each SDK receives a different subset of callbacks, and each list fixes both the subset
		// and its order.
		assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), log("Chartboost", "on"));
		assertEquals(List.of("onActivityStart", "onActivityStop"), log("Tapjoy", "on"));
		assertEquals(List.of("onResume", "onPause"), log("Noah", "on"));
	}

	@Test
	public void backFinishesWhenNoChartboostViewIsOpen() {
		var activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		activity.onBackPressed();
		// With no Chartboost view open, back is still offered to that handler and then finishes
		// the activity.
		assertTrue(Host.logged("Chartboost", "onBackPressed") && activity.isFinishing());
	}

	@Test
	public void lowAndTrimMemoryWarnTheGame() {
		var activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		// onLowMemory and a RUNNING_LOW trim both produce the same warning, so two identical
		// entries are expected.
		assertEquals(List.of("_static.OnLowMemoryWarning()", "_static.OnLowMemoryWarning()"), log("Unity", "_"));
	}
}
