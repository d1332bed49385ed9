/*
 * Tests InAppPurchase against a PlayStoreBilling bound as the billing service. The tests cover
 * set-up, the product list sent to Unity, failed and paid purchases, consumption, and disposal.
 * Each test launches the activity, creates the singleton, and waits for the billing-supported
 * check, and tearDown destroys the singleton so no test sees another test's instance. Results are
 * read from log tags, where Unity messages carry the receiver class name set in launch, Shop.
 */
package jp.co.calvotor.sgn.jack;

import static jp.co.calvotor.sgn.jack.Host.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayStoreBilling;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private JackUnityActivity activity;

	/** Answers paid: the purchase screen ends with the purchase owned. */
	static class PaidStore extends PlayStoreBilling {
		PaidStore(Context context) {
			super(context);
		}

		/**
		 * Builds the purchase JSON and stores it in owned under the token "t-" plus payload, with
		 * the sku and the signature "sig-" plus payload. For example, own("sku_a", "tx-2") stores
		 * the key "t-tx-2". It returns the JSON so the result intent carries the same data.
		 */
		String own(String sku, String payload) {
			String json = new JSONObject(Map.of("productId", sku, "developerPayload", payload, "purchaseToken", "t-" + payload)).toString();
			owned.put("t-" + payload, new String[] {sku, json, "sig-" + payload});
			return json;
		}

		/**
		 * Ownership is looked up through the same token rule that own uses, so consumption can be
		 * checked from the payload alone.
		 */
		boolean owns(String payload) {
			return owned.containsKey("t-" + payload);
		}

		@Override
		public int purchaseScreenResultCode() {
			return Activity.RESULT_OK;
		}

		@Override
		public Intent purchaseScreenResult() {
			// Reads pendingSku and pendingPayload, so it must run after StartPurchase has set
			// them; calling it also records the purchase as owned. A RESPONSE_CODE of 0 is the
			// billing OK response.
			return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", own(pendingSku, pendingPayload))
					.putExtra("INAPP_DATA_SIGNATURE", "sig-" + pendingPayload);
		}
	}

	private InAppPurchase launch(PlayStoreBilling store) throws Exception {
		// Amounts are in micros: 990000 is 0.99 and 500000000 is 500, matching the price strings.
		store.addProduct("sku_a", "Gems", "$0.99", "USD", 990000);
		store.addProduct("sku_b", "Gold", "¥500", "JPY", 500000000);
		Host.bind(Host.BILLING, store);
		activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		InAppPurchase.Create();
		// Create finishes asynchronously, so this waits until the instance exists and the store
		// has logged the in-app billing-supported query for API version 3.
		Host.waitFor(() -> InAppPurchase.Instance() != null && logged("PlayStore", "isBillingSupported(3, inapp)"));
		InAppPurchase.Instance().setRecieverClass("Shop");
		return InAppPurchase.Instance();
	}

	/**
	 * Starts a purchase, checks that it was launched as an IntentSender with request code 10001,
	 * and then feeds the store's answer back through onActivityResult as the system would.
	 */
	private void buy(PlayStoreBilling store, String sku, String payload) {
		assertTrue(InAppPurchase.Instance().StartPurchase(sku, payload));
		assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		activity.onActivityResult(10001, store.purchaseScreenResultCode(), store.purchaseScreenResult());
		assertTrue(logged("JackUnityActivity", "onActivityResult handled by IABUtil."));
	}

	@After
	public void tearDown() {
		InAppPurchase.Destroy();
	}

	@Test
	public void createSetsUpBilling() throws Exception {
		launch(new PlayStoreBilling(app));
		assertFalse(logged("Unity:IAP", "Problem setting up"));
	}

	@Test
	public void productListGoesToUnity() throws Exception {
		InAppPurchase iap = launch(new PlayStoreBilling(app));
		// canMakePayments stays false until item details have loaded; the unknown SKU is left out
		// of the resulting list.
		assertFalse(iap.canMakePayments());
		iap.getItemDetails("sku_a,sku_b,sku_unknown");
		Host.waitFor(iap::canMakePayments);
		String list = "{\"detail\":[{\"product_id\":\"sku_a\",\"name\":\"Gems\",\"price\":\"$0.99\",\"currency\":\"USD\",\"amount_micros\":990000},"
				+ "{\"product_id\":\"sku_b\",\"name\":\"Gold\",\"price\":\"¥500\",\"currency\":\"JPY\",\"amount_micros\":500000000}]}";
		// The list goes to Unity as URL-encoded JSON, with the products in the requested order.
		assertTrue(logged("Unity", "Shop.UpdateProductListMessage(" + URLEncoder.encode(list, "UTF-8") + ")"));
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		PlayStoreBilling store = new PlayStoreBilling(app);
		InAppPurchase iap = launch(store);
		// The base store does not answer with a paid purchase, so Unity gets FailedMessage and
		// nothing is kept.
		buy(store, "sku_a", "tx-1");
		assertTrue(logged("Unity", "Shop.FailedMessage(tx-1)"));
		assertEquals(0, iap.getPurchaseNum());
	}

	@Test
	public void paidPurchaseIsKeptUntilConsumed() throws Exception {
		PaidStore store = new PaidStore(app);
		InAppPurchase iap = launch(store);
		buy(store, "sku_a", "tx-2");
		assertTrue(logged("Unity", "Shop.PurchasedMessage(tx-2)"));
		assertEquals(1, iap.getPurchaseNum());
		assertEquals("tx-2", iap.getPurchaseID(0));

		String encoded = iap.getTransactionString("tx-2");
		// The transaction string is URL-encoded JSON, so it starts with the encoded form of an
		// opening brace and a quote.
		assertTrue(encoded.startsWith("%7B%22"));
		JSONObject tx = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
		// data and signature are Base64 inside that JSON; flag 0 is Base64.DEFAULT.
		JSONObject data = new JSONObject(new String(Base64.decode(tx.getString("data"), 0)));
		assertEquals("tx-2", data.getString("developerPayload"));
		assertEquals("t-tx-2", data.getString("purchaseToken"));
		assertEquals("sig-tx-2", new String(Base64.decode(tx.getString("signature"), 0)));
		assertEquals("sku_a", tx.getString("product_id"));

		assertTrue(iap.consumePurchase("tx-2"));
		// Consumption completes in the background, so the count is polled rather than checked at
		// once.
		Host.waitFor(() -> iap.getPurchaseNum() == 0);
		assertFalse(store.owns("tx-2"));
	}

	@Test
	public void unavailableSkuFailsAtOnce() throws Exception {
		launch(new PlayStoreBilling(app));
		// A SKU the store does not list fails before any purchase screen: StartPurchase still
		// returns true, but Unity gets FailedMessage and no IntentSender is started.
		assertTrue(InAppPurchase.Instance().StartPurchase("sku_gone", "tx-6"));
		assertTrue(logged("Unity", "Shop.FailedMessage(tx-6)"));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void ownedPurchasesAreListedAndAllConsumed() throws Exception {
		PaidStore store = new PaidStore(app);
		// Purchases owned before launch are found once item details load, and are listed in the
		// order they were added.
		store.own("sku_a", "tx-3");
		store.own("sku_b", "tx-4");
		InAppPurchase iap = launch(store);
		iap.getItemDetails("sku_a");
		Host.waitFor(iap::canMakePayments);
		assertEquals("tx-3", iap.getPurchaseID(0));
		assertEquals("tx-4", iap.getPurchaseID(1));

		iap.consumePurchaseAll();
		Host.waitFor(() -> iap.getPurchaseNum() == 0);
		assertFalse(store.owns("tx-3") || store.owns("tx-4"));
	}

	@Test
	public void otherActivityResultsAreNotBilling() throws Exception {
		assertTrue(launch(new PlayStoreBilling(app)).StartPurchase("sku_a", "tx-5"));
		// Request code 7 is not the billing code, so the result must not reach IABUtil or produce
		// any Unity message.
		activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
		assertFalse(logged("JackUnityActivity", "handled by IABUtil"));
		assertFalse(logged("Unity", "tx-5"));
	}

	@Test
	public void activityResultsWithoutBillingAreNotBilling() throws Exception {
		activity = Robolectric.buildActivity(JackUnityActivity.class).setup().get();
		// With billing never created, even code 10001 is not handled.
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
		assertFalse(logged("JackUnityActivity", "handled by IABUtil"));
	}

	@Test
	public void destroyDisposesTheHelper() throws Exception {
		launch(new PlayStoreBilling(app));
		InAppPurchase.Destroy();
		// Destroy unbinds exactly one service connection and clears the singleton.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertNull(InAppPurchase.Instance());
	}

	@Test
	public void unknownIdsAreHarmless() throws Exception {
		InAppPurchase iap = launch(new PlayStoreBilling(app));
		// Unknown ids give null, false, and an empty string for a missing index, without throwing.
		assertNull(iap.getTransactionString("nope"));
		assertFalse(iap.consumePurchase("nope"));
		assertEquals("", iap.getPurchaseID(0));
	}
}
