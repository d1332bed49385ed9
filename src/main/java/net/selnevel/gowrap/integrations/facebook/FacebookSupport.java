/*
 * Sends analytics events and purchases from the wrapper to the Facebook SDK through one shared
 * instance. isIntegrated checks whether the SDK classes are on the classpath. init must run before
 * any tracking call, because the logger is only assigned there. Each trackEvent variant builds its
 * name with toEventName, and the map variant turns its parameters into a Bundle with createBundle.
 * Both trackPurchase variants log through the same logger, and the longer one drops its two order
 * ids.
 */
package net.selnevel.gowrap.integrations.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

/**
 * Facebook integration.
 * 
 */
public class FacebookSupport extends AbstractIntegrationSupport implements
		CanTrackPurchase, CanTrackEvent {
	/**
	 * The singleton instance.
	 */
	public static final FacebookSupport INSTANCE = new FacebookSupport();

	/**
	 * The event name delimiter.
	 */
	private String eventNameDelimiter;

	/**
	 * The facebook tracker instance.
	 */
	private AppEventsLogger facebookTracker;

	/**
	 * Instantiates a new Facebook support.
	 */
	public FacebookSupport() {
		// The delimiter joins category and action, so category "level" with action "start" gives
		// "level_start".
		super("facebook");
		this.eventNameDelimiter = "_";
	}

	@Override
	public boolean isIntegrated() {
		return ClassUtils.hasClass("com.facebook.appevents.AppEventsLogger");
	}

	/**
	 * Debug mode is set before sdkInitialize, then the logger is built from the same context for
	 * the tracking methods.
	 */
	public void init(Context ctx, boolean debug) {
		FacebookSdk.setIsDebugEnabled(debug);
		FacebookSdk.sdkInitialize(ctx);
		facebookTracker = AppEventsLogger.newLogger(ctx);
	}

	/**
	 * Creates an event/screen name from its category and action.
	 * 
	 * @param category
	 *            the category
	 * @param action
	 *            the action
	 * @return the event/screen name
	 */
	private String toEventName(String category, String action) {
		// A null category yields the action alone, so the name carries no leading delimiter.
		return category != null ? String.format("%s%s%s", category,
				eventNameDelimiter, action) : action;
	}

	@Override
	public void trackEvent(String category, String action) {
		if (isIntegrated()) {
			facebookTracker.logEvent(toEventName(category, action));
		}
	}

	@Override
	public void trackEvent(String category, String action, long value) {
		if (isIntegrated()) {
			facebookTracker.logEvent(toEventName(category, action), value);
		}
	}

	@Override
	public void trackEvent(String category, String action,
			Map<String, Object> parameters) {
		if (isIntegrated()) {
			facebookTracker.logEvent(toEventName(category, action),
					createBundle(parameters));
		}
	}

	/**
	 * Creates a bundle from the provided parameters map.
	 * 
	 * @param parameters
	 *            the parameters map
	 * @return the bundle
	 */
	private Bundle createBundle(Map<String, Object> parameters) {
		Bundle bundle = new Bundle();
		// Only values of the types tested below are added to the bundle; null values, and types
		// such as Float, Double or anything else, leave their key out.
		for (String key : parameters.keySet()) {
			Object value = parameters.get(key);
			if (value instanceof String) {
				bundle.putString(key, (String) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, ((Integer) value).intValue());
			} else if (value instanceof Long) {
				long l = ((Long) value).longValue();
				// Longs that fit in an int are stored as ints, so 42L becomes 42, while
				// 5000000000L is dropped.
				if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
					bundle.putInt(key, (int) l);
				}
			} else if (value instanceof Boolean) {
				// Booleans are stored as ints, true as 1 and false as 0.
				bundle.putInt(key, ((Boolean) value).booleanValue() ? 1 : 0);
			} else if (value instanceof Float) {
				// Float values are ignored.
			} else if (value instanceof Double) {
				// Double values are ignored.
			}
		}
		return bundle;
	}

	@Override
	public void trackPurchase(String sku, String currencyCode, double price) {
		if (isIntegrated()) {
			Bundle parameters = new Bundle();
			parameters.putString("item_id", sku);
			// new BigDecimal(double) keeps the exact binary value of price, and
			// Currency.getInstance throws IllegalArgumentException for a code that is not ISO
			// 4217.
			facebookTracker.logPurchase(new BigDecimal(price),
					Currency.getInstance(currencyCode), parameters);
		}
	}

	@Override
	public void trackPurchase(String sku, String currencyCode, double price,
			String gameOrderId, String googleOrderId) {
		if (isIntegrated()) {
			// Only sku, currency and price are passed on; both order ids go unused.
			trackPurchase(sku, currencyCode, price);
		}
	}

	@Override
	public boolean isCurrencyNormalizationRequired() {
		return false;
	}
}
