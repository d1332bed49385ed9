/*
 * Collects device, SIM, account, app and network details into one static map of string values.
 * setContext must run first: it stores the context and reads the Android ID. dataLoad then checks
 * runtime permissions, fills the phone and account fields through setPhoneInfo and
 * setGoogleAccount, and writes every entry into the map it returns. The advertising ID is fetched
 * on a separate thread and added to that same map whenever it arrives, so it may be absent when
 * dataLoad returns. All state is static and is overwritten by each call.
 */
package net.selnevel.device;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo 
{
	private static String goSSOVersion = "v2";
	private static String imei, imsi, androidId, deviceId, googleAccount, versionName, versionCode;
	/**
	 * Written both by dataLoad and by the background thread, hence a concurrent map; repeated
	 * dataLoad calls overwrite the same keys rather than creating a new map.
	 */
	private static Map<String, String> deviceInfo = new ConcurrentHashMap<String, String>();
	private static Context context;
	private static boolean debug = false, hasReadPhoneState = false;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Map<String, String> dataLoad()
	{
		// From API 23, permissions are granted at run time and must be checked; below it, declared
		// permissions are held from install, so both flags are taken as granted.
		boolean is23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		
		boolean hasReadPhoneState = false;
		boolean hasGetAccounts = false;
		
		if (is23)
		{
			// The cast requires setContext to have been given an Activity on API 23 and later; any
			// other context type throws ClassCastException here.
			hasReadPhoneState = ActivityCompat.checkSelfPermission((Activity)context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
			hasGetAccounts = ActivityCompat.checkSelfPermission((Activity)context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
		}
		else
		{
			hasReadPhoneState = true;
			hasGetAccounts = true;
		}
		
		// Must run before the map is filled, because deviceId and imei are read from the fields it
		// writes; deviceId in turn relies on androidId from setContext.
		setPhoneInfo(hasReadPhoneState);
		setGoogleAccount(hasGetAccounts);
		
		new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				try
				{
					// Runs on its own thread. A null ID is stored as an empty string, and any
					// exception is only printed, leaving the key absent or holding the value from
					// an earlier call.
					String googleAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
					if (googleAdvertisingId == null)
					{
						googleAdvertisingId = "";
					}
					deviceInfo.put("googleAdvertisingId", googleAdvertisingId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
		
		try
		{
			// Both values come from this app's own package info; a failed lookup is only printed
			// and leaves the earlier values in place.
			versionName = convertNullToEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			versionCode = convertNullToEmpty(String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	
		deviceInfo.put("apiVersion", goSSOVersion);
		deviceInfo.put("androidId", androidId);
		deviceInfo.put("googleAccount", convertNullToEmpty(googleAccount));
		deviceInfo.put("hasReadPhoneState", (hasReadPhoneState ? "1" : "0"));
		deviceInfo.put("deviceId", deviceId);
		deviceInfo.put("deviceType", "Android");
		deviceInfo.put("deviceModel", convertNullToEmpty(android.os.Build.MODEL));
		deviceInfo.put("deviceVersion", convertNullToEmpty(android.os.Build.VERSION.RELEASE));
		deviceInfo.put("buildId", convertNullToEmpty(android.os.Build.ID));
		deviceInfo.put("board", convertNullToEmpty(android.os.Build.BOARD));
		deviceInfo.put("device", convertNullToEmpty(android.os.Build.DEVICE));
		deviceInfo.put("hardware", convertNullToEmpty(android.os.Build.HARDWARE));
		deviceInfo.put("buildSerial", convertNullToEmpty(android.os.Build.SERIAL));
		deviceInfo.put("incremental", convertNullToEmpty(android.os.Build.VERSION.INCREMENTAL));
    	deviceInfo.put("imsi", convertNullToEmpty(imsi));
    	deviceInfo.put("imei", imei);
		deviceInfo.put("macAddr", convertNullToEmpty(Tools.getMACAddress("wlan0")));
		deviceInfo.put("screenSize", convertNullToEmpty(getScreenSize()));
		deviceInfo.put("appId", convertNullToEmpty(context.getApplicationContext().getPackageName()));
		deviceInfo.put("appVersionName", versionName);
		deviceInfo.put("appVersionCode", versionCode);
		deviceInfo.put("sdkVersion", convertNullToEmpty(android.os.Build.VERSION.SDK));
		deviceInfo.put("networkType", convertNullToEmpty(getNetworkType()));
		
		if (DeviceInfo.debug)
		{
			Log.v("GoogleAccount", "deviceInfo=" + deviceInfo);
		}
		
		return deviceInfo;
	}
	protected static Context getContext()
	{
		return context;
	}
	/*
     * Returns the mobile generation (2G, 3G, 4G or Other), WIFI, or an empty string
     */
    public static String getNetworkType()
    {
        // Only mobile and Wi-Fi are classified. A mobile LTE network gives 4G, mobile HSPAP gives
        // 3G and an unlisted mobile subtype gives Other. No active network, or any other type such
        // as Ethernet, gives an empty string.
        ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null)
        {
            if(info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                switch(info.getSubtype())
                {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "Other";
                }
            }
            else if(info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return "WIFI";
            }
        }
        return "";
    }
    
	/**
	 * Reports the display size with the shorter side first, so the value does not change with
	 * orientation: landscape metrics of 1920 by 1080 give 1080x1920. From API 17 the real metrics
	 * are used, which include areas taken by system decorations.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static String getScreenSize() 
	{
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			display.getRealMetrics(dm);
		} 
		else
		{
			display.getMetrics(dm);
		}
		
		if (dm.widthPixels <= dm.heightPixels)
		{
			return dm.widthPixels + "x" + dm.heightPixels;
		}
		else
		{
			return dm.heightPixels + "x" + dm.widthPixels;
		}
	}
	
	public static void setContext(Context context, boolean debug) 
	{
		DeviceInfo.context = context;
		DeviceInfo.debug = debug;
		// Read once here so that setPhoneInfo can fall back to it; a null result is stored as an
		// empty string.
		androidId = convertNullToEmpty(Settings.Secure.getString(DeviceInfo.context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
	
	private static String convertNullToEmpty(String value)
	{
		if (value == null)
		{
			return "";
		}
		else
		{
			return value;
		}
	}
	
	/**
	 * Sets googleAccount to empty when permission is missing, on a SecurityException, or when no
	 * account exists. Otherwise each loop pass overwrites it, so only the name of the last
	 * Google-type account returned is kept.
	 */
	public static void setGoogleAccount(boolean hasPermission)
	{
		googleAccount = "";
		
		if (hasPermission)
		{
			try
			{
				AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
				Account[] accounts = accountManager.getAccountsByType("com.google");

				for(Account ac: accounts)
					googleAccount = ac.name;
			}
			catch(SecurityException e)
			{
				System.out.println(e.getMessage());
			}
		}
		
		if (DeviceInfo.debug)
		{
			Log.v("GoogleAccount", "hasPermission=" + (hasPermission ? "true" : "false"));
			Log.v("GoogleAccount", "googleAccount=" + googleAccount);
		}
	}
	
	public static void setPhoneInfo(boolean hasReadPhoneState)
	{
		DeviceInfo.hasReadPhoneState = hasReadPhoneState;
		
		if (hasReadPhoneState)
		{
			// IMEI and IMSI require the phone-state permission. deviceId prefers the IMEI and
			// falls back to the Android ID when the IMEI is empty; without the permission, the
			// Android ID is its only source.
			imei = convertNullToEmpty(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			imsi = convertNullToEmpty(((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
			if (imei.equals("")) {
				deviceId = androidId;
			} else {
				deviceId = imei;
			}
		}
		else
		{
			imei = "";
			imsi = "";
			deviceId = androidId;
		}
		
		if (DeviceInfo.debug)
		{
			Log.v("PhoneInfo", "hasPermission=" + (hasReadPhoneState ? "true" : "false"));
			Log.v("PhoneInfo", "androidId=" + androidId);
			Log.v("PhoneInfo", "imei=" + imei);
			Log.v("PhoneInfo", "imsi=" + imsi);
			Log.v("PhoneInfo", "deviceId=" + deviceId);
		}
	}
}
