package jp.co.calvotor.sgn.jack;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ExternalBrowserInterface {

	public ExternalBrowserInterface(Activity activity) {
		m_Activity = activity;
	}

	/**
	 * One instance for the process; each call points it at the activity passed, so a recreated
	 * activity replaces the destroyed one.
	 */
	public static ExternalBrowserInterface instance(Activity activity) {
		if (m_instance == null) {
			m_instance = new ExternalBrowserInterface(activity);
		}
		m_instance.m_Activity = activity;
		return m_instance;
	}

	public void openURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		m_Activity.startActivity(intent);
	}

	private Activity m_Activity;
	private static ExternalBrowserInterface m_instance = null;
}
