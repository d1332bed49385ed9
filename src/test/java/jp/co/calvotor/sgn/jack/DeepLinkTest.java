/*
 * Checks that links of the custom scheme that open JackUnityActivity are recorded under the
 * preference key, each only once and joined by the scheme delimiter. It also checks that the game
 * can write and read that list directly by key.
 */
package jp.co.calvotor.sgn.jack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
	private static final String KEY = AppPreference.AtomDef.PrefsKeyCustomScheme;
	private static final String FIRST = AppPreference.AtomDef.CustomScheme + "://invite?code=1";
	private static final String SECOND = AppPreference.AtomDef.CustomScheme + "://event/42";

	private static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	/**
	 * analyzeCustomScheme must report success, and the list is read only after isAtomReady turns
	 * true; waitFor polls that flag while idling the main looper.
	 */
	private static void analyze(final JackUnityActivity activity) throws Exception {
		assertTrue(activity.analyzeCustomScheme());
		Host.waitFor(activity::isAtomReady);
	}

	@Test
	public void linksOfTheCustomSchemeAreRecordedOnce() throws Exception {
		ActivityController<JackUnityActivity> controller = Robolectric.buildActivity(JackUnityActivity.class, view(FIRST)).setup();
		JackUnityActivity activity = controller.get();
		analyze(activity);
		assertEquals(FIRST, activity.getSchemeListString(KEY));

		controller.pause();
		// Pausing clears readiness, so the next analyze has to wait for new work rather than pass
		// at once.
		assertFalse(activity.isAtomReady());
		// Of the next four intents only SECOND adds an entry: FIRST is already recorded, the https
		// link has another scheme, and the ACTION_MAIN intent is not a view intent.
		controller.newIntent(view(SECOND));
		controller.newIntent(view(FIRST));
		controller.newIntent(view("https://example.com/event/42"));
		controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse(AppPreference.AtomDef.CustomScheme + "://main")));
		controller.resume();
		analyze(activity);
		assertEquals(FIRST + AppPreference.AtomDef.CustomSchemeDelimiter + SECOND, activity.getSchemeListString(KEY));
	}

	@Test
	public void theGameSetsAndReadsTheListByKey() {
		JackUnityActivity activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		// A key that has never been set reads as an empty string, not null.
		assertEquals("", activity.getSchemeListString(KEY));
		activity.setSchemeListString(KEY, FIRST);
		assertEquals(FIRST, activity.getSchemeListString(KEY));
	}
}
