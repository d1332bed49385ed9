package jp.co.calvotor.sgn.jack;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the Pnote push server. Requests are form POSTs to AppPreference.PnoteDef.ServerUrl, sent
 * off the UI thread.
 */
public class PnoteUtil {
	private static final String TAG = "Pnote";

	// Starts GCM registration when the device holds no registration id yet; the id arrives in
	// GCMIntentService.onRegistered.
	public static void Init(Activity activity) {
		String regId = GCMRegistrar.getRegistrationId(activity);
		if (regId.equals("")) {
			GCMRegistrar.register(activity, AppPreference.GCMDef.SENDER_ID);
		} else {
			Log.d(TAG, "Already registered: " + regId);
		}
	}

	// Tells the server that this device's token is added.
	public static void registDevice(Context context, String regId) {
		post("device/regist", "token", regId);
	}

	// Tells the server that this device's token is removed.
	public static void unregistDevice(Context context, String regId) {
		post("device/unregist", "token", regId);
	}

	// Counts one opening of message mid.
	public static void sendMessageCounter(Context context, String mid) {
		post("message/counter", "mid", mid);
	}

	private static void post(final String path, final String name, final String value) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String body = "app_key=" + URLEncoder.encode(AppPreference.PnoteDef.AppKey, "UTF-8") + "&os=android&"
							+ name + "=" + URLEncoder.encode(value, "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(AppPreference.PnoteDef.ServerUrl + path).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					Log.d(TAG, path + ": " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, path + " failed: " + e);
				}
			}
		}).start();
	}
}
