/*
 * Parses one SKU details record from JSON into SKU, title, display price, currency code and price
 * in micros.
 */
package jp.co.calvotor.sgn.jack.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String mSku, mTitle, mPrice, mCurrency;
	private final long mMicros;

	/**
	 * Missing strings become empty and a missing micros field becomes 0. Example: micros 1990000
	 * means 1.99 in the currency's units.
	 */
	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mTitle = o.optString("title");
		mPrice = o.optString("price");
		mCurrency = o.optString("price_currency_code");
		mMicros = o.optLong("price_amount_micros");
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPriceCurrencyCode() {
		return mCurrency;
	}

	public long getPriceAmountMicros() {
		return mMicros;
	}
}
