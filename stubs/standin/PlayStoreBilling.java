// Stand-in for Google Play's billing service; answers unpaid (the user leaves the purchase screen).
package standin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayStoreBilling extends IInAppBillingService.Stub {
	private final Context context;
	private final Map<String, String> catalog = new LinkedHashMap<>();
	protected final Map<String, String[]> owned = new LinkedHashMap<>(); // token -> {sku, json, signature}
	protected String pendingSku, pendingPayload;

	public PlayStoreBilling(Context context) {
		this.context = context;
	}

	public void addProduct(String sku, String title, String price, String currencyCode, long priceAmountMicros) {
		catalog.put(sku, new JSONObject(Map.of("productId", sku, "type", "inapp", "price", price,
				"price_currency_code", currencyCode, "price_amount_micros", priceAmountMicros,
				"title", title, "description", title)).toString());
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.i("PlayStore", "isBillingSupported(" + apiVersion + ", " + type + ")");
		// Subscriptions ("subs") answer 3, billing unavailable, where the Play Store supports
		// them.
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		Log.i("PlayStore", "getSkuDetails(" + skus + ")");
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skus) {
			if (catalog.containsKey(sku)) details.add(catalog.get(sku));
		}
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i("PlayStore", "getBuyIntent(" + sku + ", " + developerPayload + ")");
		if (!catalog.containsKey(sku)) return response(4); // item unavailable
		// There is no check for an owned sku, where the Play Store answers 7, already owned.
		pendingSku = sku;
		pendingPayload = developerPayload;
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
		return b;
	}

	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i("PlayStore", "getPurchases(" + type + ")");
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
		// Every owned item is listed whatever the type, and the continuation token is ignored.
		for (String[] p : owned.values()) {
			skus.add(p[0]);
			data.add(p[1]);
			sigs.add(p[2]);
		}
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.i("PlayStore", "consumePurchase(" + purchaseToken + ")");
		return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
	}

	public int purchaseScreenResultCode() {
		return Activity.RESULT_CANCELED;
	}

	public Intent purchaseScreenResult() {
		return new Intent().putExtra("RESPONSE_CODE", 1); // user canceled
	}
}
