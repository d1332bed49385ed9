/*
 * Main Unity activity. It passes lifecycle events to the bundled SDKs, each in its own try block
 * so one failure does not skip the rest. It sends activity results to InAppPurchase first, counts
 * push message ids opened from notifications, and records custom-scheme links in
 * SharedPreferences. onNewIntent and onResume queue intent copies with handleIntent.
 * analyzeCustomScheme then stores new links on a background thread and sets mAtomReady. onPause
 * clears mAtomReady, so readiness needs a fresh analyzeCustomScheme after every resume.
 */
package jp.co.calvotor.sgn.jack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.google.android.gcm.GCMRegistrar;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.wrapper.FabManager;

public class JackUnityActivity extends UnityPlayerNativeActivity 
{
private static final String TAG = JackUnityActivity.class.getSimpleName();
	
	private Context mContext;
	/**
	 * Filled by handleIntent and emptied by analyzeCustomScheme.
	 */
	private List<Intent> mIntentList;
	/**
	 * Link strings already stored in this process, so repeated copies of one launch intent skip
	 * the preferences check.
	 */
	private Set<String> mProcessedSchemeSet;
	/**
	 * Written from the background thread in analyzeCustomScheme and read through isAtomReady.
	 */
	private boolean mAtomReady;
	
	/**
	 * Reads the launch and mid extras that GCMIntentService puts on the notification intent.
	 */
	private void retrieveIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String LaunchOption = extras.getString("launch");
			Log.d("Pnote","Launch Option: "+ LaunchOption);

			String messageId = extras.getString("mid");
			Log.d("Pnote","mid : "+ messageId);

			if (messageId != null) {
				PnoteUtil.sendMessageCounter(getApplicationContext(), messageId);
				// Counted once: onResume hands the same launch intent in again.
				intent.removeExtra("mid");
			}
		}
	}

	// Analyze queued custom scheme intents on a background thread and clear the queue
	public boolean analyzeCustomScheme() {
		if (mIntentList.size() > 0) {
			// The thread works on this array copy, so the list can be cleared at once after the
			// thread starts.
			final Intent[] intentArray = new Intent[mIntentList.size()];
			for (int idx = 0; idx < mIntentList.size(); idx++) {
				intentArray[idx] = mIntentList.get(idx);
			}
			(new Thread(new Runnable() {
				public void run() {
					for (Intent intent : intentArray) {
						if (intent.getAction() != null) {
							if (intent.getAction().equals(Intent.ACTION_VIEW)) {
								if (intent.getScheme() != null) {
									// Only VIEW intents whose scheme equals the configured custom
									// scheme are recorded; all others are passed over.
									if (intent.getScheme().equals(AppPreference.AtomDef.CustomScheme)) {
										String dataString = intent.getDataString();
										if (!mProcessedSchemeSet.contains(dataString)) {
											// Stored links form one string joined by the
											// delimiter; split treats the delimiter as a regular
											// expression.
											SharedPreferences prefs = mContext.getSharedPreferences(getPackageName(), MODE_PRIVATE);
											boolean isNewScheme = true;
											String currentSchemeList = "";
											// A ClassCastException means the key holds a
											// non-string value, and the list is then treated as
											// empty.
											try {
												currentSchemeList = prefs.getString(AppPreference.AtomDef.PrefsKeyCustomScheme, "");
											} catch (ClassCastException ex) {
											}
											String[] currentSchemeSet = currentSchemeList.split(AppPreference.AtomDef.CustomSchemeDelimiter);
											for (String currentScheme : currentSchemeSet) {
												if (currentScheme.equals(dataString)) {
													isNewScheme = false;
													break;
												}
											}
											if (isNewScheme) {
												// The delimiter goes only between entries, so stored
												// "x" plus new "y" becomes "x", the delimiter, then
												// "y".
												if (!currentSchemeList.isEmpty()) {
													currentSchemeList += AppPreference.AtomDef.CustomSchemeDelimiter;
												}
												currentSchemeList += dataString;
												SharedPreferences.Editor editor = prefs.edit();
												editor.putString(AppPreference.AtomDef.PrefsKeyCustomScheme, currentSchemeList);
												// commit blocks until the write ends, which here
												// runs off the UI thread.
												editor.commit();
												mProcessedSchemeSet.add(dataString);
											}
										}
									}
								}
							}
						}
					}
					// Set only after every queued intent is handled, so true means the stored list
					// is current.
					mAtomReady = true;
				}
			})).start();
			mIntentList.clear();
		} else {
			mAtomReady = true;
		}
		return true;
	}
	
	// Get stored custom scheme list from shared preference
	public String getSchemeListString(String preferenceKey) {
		// Empty when the key is missing or holds a non-string.
		String result = "";
		SharedPreferences prefs = mContext.getSharedPreferences(getPackageName(), MODE_PRIVATE);
		try {
			result = prefs.getString(preferenceKey, "");
		} catch (ClassCastException ex) {
		}
		return result;
	}
	
	// Queue a copy of the intent for custom scheme analysis
	public void handleIntent(Intent intent) {
		// cloneFilter keeps action, data, type and categories but drops extras.
		mIntentList.add(intent.cloneFilter());
	}

	// Whether custom scheme analysis has finished
	public boolean isAtomReady() {
		return mAtomReady;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing results go to InAppPurchase first; the superclass gets the result only when
		// there is no instance or the result isn't recognised.
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (InAppPurchase.Instance() == null || !InAppPurchase.Instance().handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			if (Chartboost.onBackPressed())
				// If a Chartboost view exists, close it and return
				return;
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		PnoteUtil.Init(this);
		// These calls sit outside any try block, so an exception from them ends onCreate.
		GCMRegistrar.checkDevice(this);
	    GCMRegistrar.checkManifest(this);
		
	    mContext = getApplicationContext();
		// Must exist before onNewIntent or onResume calls handleIntent.
		mIntentList = new ArrayList<Intent>();
		mProcessedSchemeSet = new HashSet<String>();
		mAtomReady = false;
		Log.d(TAG,"onCreate called");
		
		try {
			ActivityHelper.init(this);
			FabManager.onCreate(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			Chartboost.onCreate(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The billing helper is released with the activity.
		InAppPurchase.Destroy();
		if (GCMRegistrar.isRegistered(getApplicationContext())) {
			GCMRegistrar.onDestroy(getApplicationContext());
		}
		
		try {
			FabManager.onDestroy(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			Chartboost.onDestroy(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@SuppressWarnings ("deprecation")
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// The "_static" Unity object is told about low memory; onTrimMemory sends the same message
		// at every level.
		UnityPlayer.UnitySendMessage("_static", "OnLowMemoryWarning", "");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("Pnote","onNewIntent() : " + intent.getExtras());
		// getIntent() still returns the launch intent, so onResume queues that one too; duplicates
		// are filtered in analyzeCustomScheme.
		retrieveIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	public void onPause() {
		// Cleared first so Unity waits for a new analysis after resuming.
		mAtomReady = false;
		super.onPause();

		try {
			FabManager.onPause(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			NoahSupport.INSTANCE.onPause();
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			Chartboost.onPause(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d("Pnote","onResume() : " + getIntent().getExtras());
		// The launch intent is read on every resume; retrieveIntent removes mid so a message is
		// counted once.
		retrieveIntent(getIntent());
		handleIntent(getIntent());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The immersive-sticky flag exists only from KitKat, so older versions skip this.
			findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		try {
			FabManager.onResume(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			NoahSupport.INSTANCE.onResume(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}

		try {
			Chartboost.onResume(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG,"onStart called");
		try {
			Chartboost.onStart(this);
			// Notify Chartboost of an onStart lifecycle event.
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
		try {
			Tapjoy.onActivityStart(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Chartboost.onStop(this);
			// Notify Chartboost of an onStop lifecycle event.
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
		try {
			Tapjoy.onActivityStop(this);
		} catch (Exception ex) {
			android.util.Log.e("goWrap", "Exception", ex);
		}
	}

	@SuppressWarnings ("deprecation")
	@SuppressLint ("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		UnityPlayer.UnitySendMessage("_static", "OnLowMemoryWarning", "");
	}
	
	// Set custom scheme list to shared preference
	public void setSchemeListString(String preferenceKey, String preferenceValue) {
		SharedPreferences prefs = mContext.getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(preferenceKey, preferenceValue);
		editor.commit();
	}
}
