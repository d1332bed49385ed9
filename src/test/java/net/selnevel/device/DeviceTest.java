/*
 * Checks DeviceInfo, ConnectionManager and ExternalBrowserInterface on a launched
 * JackUnityActivity. Robolectric shadows supply the android id, telephony ids, accounts and active
 * network. dataLoad is called before and after granting permissions and binding the advertising-id
 * service, and the ad id is expected to be added later to the map already returned.
 */
package net.selnevel.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.Map;

import jp.co.calvotor.sgn.jack.ExternalBrowserInterface;
import jp.co.calvotor.sgn.jack.Host;
import jp.co.calvotor.sgn.jack.JackUnityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.AdvertisingIdService;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest
{
	/**
	 * The ad id the bound service returns, compared at the end.
	 */
	private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

	private Application app;
	private Activity activity;
	private ConnectivityManager connectivity;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// Set before launch so the activity and DeviceInfo read this android id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Makes a connected network of the given type and subtype the active one.
	 */
	private void connect(int type, int subtype)
	{
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		// The shadow leaves out the type name that Android gives each network.
		ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	@Test
	public void dataLoadDescribesTheDevice() throws Exception
	{
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("490154203237518");
		shadowOf(telephony).setSubscriberId("310150123456789");
		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(new Account("first@example.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("last@example.com", "com.google"));
		connect(ConnectivityManager.TYPE_WIFI, 0);

		// Without the permissions and Play services: the android id stands in, no account, no ad id.
		DeviceInfo.setContext(activity, false);
		// dataLoad returns a map of string keys and values describing the device.
		Map<String, String> info = DeviceInfo.dataLoad();
		assertEquals("a1b2c3d4", info.get("deviceId"));
		assertEquals("", info.get("imei"));
		assertEquals("", info.get("googleAccount"));
		assertEquals("0", info.get("hasReadPhoneState"));
		// Sleeping and then idling the main looper gives any background lookup time to post; with
		// no service bound, no ad id key may appear.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(info.containsKey("googleAdvertisingId"));

		// The grants and the binding take effect on the next dataLoad without calling setContext
		// again.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
		Host.bind(Host.ADVERTISING_ID, new AdvertisingIdService(AD_ID));
		final Map<String, String> granted = DeviceInfo.dataLoad();
		assertEquals("v2", granted.get("apiVersion"));
		assertEquals("a1b2c3d4", granted.get("androidId"));
		assertEquals("490154203237518", granted.get("deviceId"));
		assertEquals("490154203237518", granted.get("imei"));
		assertEquals("310150123456789", granted.get("imsi"));
		// With two accounts of the same type, the one added last is reported.
		assertEquals("last@example.com", granted.get("googleAccount"));
		assertEquals("1", granted.get("hasReadPhoneState"));
		assertEquals(android.os.Build.MODEL, granted.get("deviceModel"));
		String[] screen = granted.get("screenSize").split("x");
		// Only the order of the two numbers is checked, not their values.
		assertTrue(Integer.parseInt(screen[0]) <= Integer.parseInt(screen[1]));
		assertEquals("jp.co.calvotor.sgn.jack", granted.get("appId"));
		assertEquals("1.0", granted.get("appVersionName"));
		assertEquals("1", granted.get("appVersionCode"));
		// This is the SDK level Robolectric runs with, given as a string.
		assertEquals("35", granted.get("sdkVersion"));
		assertEquals("WIFI", granted.get("networkType"));
		// The caller may still be reading the map when the ad id arrives.
		Iterator<String> keys = granted.keySet().iterator();
		// An iterator taken before the ad id arrives is walked to its end afterwards, so the map
		// must accept that insertion while being iterated.
		keys.next();
		Host.waitFor(() -> granted.containsKey("googleAdvertisingId"));
		while (keys.hasNext())
			keys.next();
		assertEquals(AD_ID, granted.get("googleAdvertisingId"));
	}

	@Test
	public void networkTypeByMobileSubtype()
	{
		DeviceInfo.setContext(activity, false);
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		// EDGE maps to 2G, HSPA to 3G and LTE to 4G, NR falls through to Other, and no active
		// network gives an empty string.
		assertEquals("2G", DeviceInfo.getNetworkType());
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
		assertEquals("3G", DeviceInfo.getNetworkType());
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4G", DeviceInfo.getNetworkType());
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
		assertEquals("Other", DeviceInfo.getNetworkType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("", DeviceInfo.getNetworkType());
	}

	@Test
	public void connectionManagerDescribesTheNetworks()
	{
		ConnectionManager manager = new ConnectionManager(activity);
		connect(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("WIFI", manager.GetCurrentNetworkType());
		assertTrue(manager.GetCurrentNetworkMode().startsWith("Network Type: WIFI\nNetwork State: CONNECTED\n"));
		// One block is printed per network, with blocks separated by a blank line.
		assertEquals(connectivity.getAllNetworkInfo().length, manager.GetNetWorkInfo().split("\n\n").length);
		assertTrue(manager.GetNetWorkInfo().contains("Network Type: WIFI\n"));

		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network, both methods return fixed strings.
		assertEquals("No Network Connected", manager.GetCurrentNetworkType());
		assertEquals("No use Network Mode!!", manager.GetCurrentNetworkMode());
	}

	@Test
	public void externalBrowserOpensTheUrl()
	{
		ExternalBrowserInterface browser = ExternalBrowserInterface.instance(activity);
		browser.openURL("https://example.com/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		assertNotSame(activity, other);
		// instance returns the object created first, whatever activity is passed later.
		assertSame(browser, ExternalBrowserInterface.instance(other));
	}
}
