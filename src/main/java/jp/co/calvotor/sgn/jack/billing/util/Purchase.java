/*
 * Parses one purchase record from the billing service's JSON. It keeps the raw JSON and the
 * signature alongside the extracted SKU, payload and token.
 */
package jp.co.calvotor.sgn.jack.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mSku, mDeveloperPayload, mToken, mOriginalJson, mSignature;

	/**
	 * Throws JSONException only for malformed JSON. A missing field becomes an empty string
	 * through optString, so getToken and getSku can return "".
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public String toString() {
		return "Purchase:" + mOriginalJson;
	}
}
