/*
 * Binds to the Play Store billing service, checks that in-app billing v3 is supported, then buys,
 * lists and consumes in-app items. startSetup must report success before launchPurchaseFlow,
 * queryInventoryAsync or consumeAsync are called, because each of them gets the binder through
 * service(), which throws until mSetupDone is true. A purchase takes two steps. launchPurchaseFlow
 * opens the Play screen and stores the listener and request code. handleActivityResult, fed from
 * the activity's onActivityResult, then finishes the purchase. Inventory and consume calls run the
 * blocking binder calls on a worker thread and report on the UI thread, and dispose unbinds and
 * silences any report still pending.
 */
package jp.co.calvotor.sgn.jack.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// In-app Billing v3 client. The public key is kept but purchases are not signature-checked.
public class IabHelper {
	/**
	 * Codes of zero and above are the service's own, where 0 means success. 3 mirrors the
	 * service's billing-unavailable code and is also used here when binding fails. The negative
	 * codes are made up by this helper for local failures.
	 */
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int REMOTE_EXCEPTION = -1001;
	public static final int BAD_RESPONSE = -1002;
	public static final int SEND_INTENT_FAILED = -1004;
	public static final int USER_CANCELLED = -1005;
	public static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
	/**
	 * Billing API version and item type, passed unchanged on every service call.
	 */
	static final int API = 3;
	static final String INAPP = "inapp";

	private final Context mContext;
	private final String mPkg;
	private final String mSignatureBase64;
	private boolean mDebugLog;
	/**
	 * True only after isBillingSupported returned 0. Cleared on disconnect and on dispose.
	 */
	private boolean mSetupDone;
	private IInAppBillingService mService;
	/**
	 * Non-null from startSetup until dispose or a failed bind. The connection callbacks and Async
	 * compare against it to tell whether they are stale.
	 */
	private ServiceConnection mConnection;
	/**
	 * Request code of the pending purchase, which handleActivityResult must match.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener; // non-null while a purchase is pending

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mPkg = ctx.getPackageName();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog) Log.d("IabHelper", msg);
	}

	/**
	 * Throws if setup already succeeded. Otherwise it binds, and the listener hears the result
	 * once the service connects, or at once if bindService returns false.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		mConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The identity check lets a late callback from a connection that dispose has
				// dropped do nothing.
				if (mConnection != this) return; // disposed meanwhile
				mService = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				try {
					// A null binder counts as billing unavailable. Any non-zero code from
					// isBillingSupported leaves setup undone and is passed on to the listener
					// unchanged.
					int r = mService == null ? BILLING_UNAVAILABLE : mService.isBillingSupported(API, mPkg, INAPP);
					mSetupDone = r == 0;
					result = new IabResult(r, mSetupDone ? "Setup successful." : "Billing v3 not supported.");
				} catch (RemoteException e) {
					result = new IabResult(REMOTE_EXCEPTION, "RemoteException during setup.");
				}
				logDebug("Setup finished: " + result);
				if (listener != null) listener.onIabSetupFinished(result);
			}

			// After a disconnect, every operation throws through service() until setup runs again.
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
				mSetupDone = false;
			}
		};
		// The intent is restricted to the Play Store package, so only that app's billing service
		// is bound.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
			mConnection = null;
			if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable."));
		}
	}

	public void dispose() {
		// Unbinds only a connection that was actually bound. A failed bind already set mConnection
		// to null.
		if (mConnection != null) mContext.unbindService(mConnection);
		mConnection = null;
		mService = null;
		mSetupDone = false;
		mPurchaseListener = null;
	}

	private IInAppBillingService service(String op) {
		// Fails loudly with the operation name rather than returning a null service.
		if (!mSetupDone || mService == null) throw new IllegalStateException("IabHelper not set up: " + op);
		return mService;
	}

	// absent = OK; Integer or Long
	static int responseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		// Example: a Long 7 gives 7, a missing key or null bundle gives 0, and a String value
		// gives BAD_RESPONSE (-1002).
		return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : BAD_RESPONSE;
	}

	/**
	 * On success, returns right after opening the Play screen, and the result arrives later
	 * through handleActivityResult. On any failure, the listener is called at once with a null
	 * purchase. The listener must be non-null.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IInAppBillingService s = service("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buy = s.getBuyIntent(API, mPkg, sku, INAPP, extraData);
			int r = responseCode(buy);
			if (r == 0) {
				PendingIntent pi = buy.getParcelable("BUY_INTENT");
				// Stored before the screen starts, so the activity result can be matched to this
				// flow.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pi.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(r, "Unable to buy item");
		} catch (SendIntentException e) {
			result = new IabResult(SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(REMOTE_EXCEPTION, "RemoteException starting purchase.");
		}
		// Also drops any listener left pending by an earlier flow, so a stray result from that
		// flow is not matched.
		mPurchaseListener = null;
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Returns false and changes nothing unless a purchase is pending and the request code
		// matches. Clearing the listener next means a second delivery of the same result returns
		// false.
		if (listener == null || requestCode != mRequestCode) return false;
		mPurchaseListener = null;
		Purchase purchase = null;
		// Example: RESULT_OK with code 0 and valid JSON gives 0 "Success". RESULT_CANCELED gives
		// USER_CANCELLED (-1005) whatever the code. RESULT_OK with a non-zero code keeps that code
		// with "Problem purchasing item."
		int r = data == null ? BAD_RESPONSE : responseCode(data.getExtras());
		String msg = "Problem purchasing item.";
		if (data == null) {
			msg = "Null data in activity result.";
		} else if (resultCode == Activity.RESULT_OK && r == 0) {
			try {
				String json = data.getStringExtra("INAPP_PURCHASE_DATA");
				// Missing purchase data is handled like unparsable JSON and reported as
				// BAD_RESPONSE.
				if (json == null) throw new JSONException("no purchase data");
				purchase = new Purchase(json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
				msg = "Success";
			} catch (JSONException e) {
				r = BAD_RESPONSE;
				msg = "Failed to parse purchase data.";
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			r = USER_CANCELLED;
			msg = "User canceled";
		} else if (resultCode != Activity.RESULT_OK) {
			r = UNKNOWN_PURCHASE_RESPONSE;
			msg = "Unknown purchase response.";
		}
		IabResult result = new IabResult(r, msg);
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * moreSkus is used only when querySkuDetails is true. The inventory is handed out only on
	 * success, so a partly filled one is discarded. The listener must be non-null.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final IInAppBillingService s = service("queryInventory");
		final Inventory inv = new Inventory();
		new Async() {
			IabResult work() throws Exception {
				return fillInventory(s, inv, querySkuDetails ? moreSkus : null);
			}

			void done(IabResult res) {
				listener.onQueryInventoryFinished(res, res.isSuccess() ? inv : null);
			}
		}.start();
	}

	/**
	 * Owned items come in pages. Each getPurchases call returns one page and a continuation token,
	 * and the loop repeats with that token until none comes back. SKU details are then fetched in
	 * a single call, if any SKUs were asked for.
	 */
	private IabResult fillInventory(IInAppBillingService s, Inventory inv, List<String> skus) throws Exception {
		String token = null;
		do {
			Bundle b = s.getPurchases(API, mPkg, INAPP, token);
			int r = responseCode(b);
			if (r != 0) return new IabResult(r, "Error querying owned items.");
			ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> sigs = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (int i = 0; data != null && i < data.size(); i++) {
				// Signatures are matched to purchases by index, and a missing one becomes null. A
				// malformed JSON entry throws, which aborts the whole query as BAD_RESPONSE
				// through Async.
				inv.addPurchase(new Purchase(data.get(i), sigs != null && i < sigs.size() ? sigs.get(i) : null));
			}
			token = b.getString("INAPP_CONTINUATION_TOKEN");
		} while (token != null);
		if (skus != null && !skus.isEmpty()) {
			Bundle q = new Bundle();
			q.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
			Bundle b = s.getSkuDetails(API, mPkg, INAPP, q);
			int r = responseCode(b);
			if (r != 0) return new IabResult(r, "Error querying prices of items.");
			// If DETAILS_LIST is absent, the loop throws inside work() and the query ends as
			// BAD_RESPONSE.
			for (String d : b.getStringArrayList("DETAILS_LIST")) inv.addSkuDetails(new SkuDetails(d));
		}
		return new IabResult(0, "Inventory refresh successful.");
	}

	/**
	 * Consumes by purchase token. The result code is the service's own, and the SKU is named in
	 * the message. The listener must be non-null.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IInAppBillingService s = service("consume");
		new Async() {
			IabResult work() throws Exception {
				int r = s.consumePurchase(API, mPkg, purchase.getToken());
				return new IabResult(r, (r == 0 ? "Consumed " : "Error consuming ") + purchase.getSku());
			}

			void done(IabResult res) {
				listener.onConsumeFinished(purchase, res);
			}
		}.start();
	}

	// Runs work() on a new thread, then hands its result to done() on the UI thread (dropped if disposed).
	private abstract class Async extends Thread {
		abstract IabResult work() throws Exception;

		abstract void done(IabResult result);

		/**
		 * An exception from work() becomes a result instead of ending the thread silently. A
		 * RemoteException maps to REMOTE_EXCEPTION and anything else to BAD_RESPONSE.
		 */
		public void run() {
			IabResult res;
			try {
				res = work();
			} catch (Exception e) {
				res = new IabResult(e instanceof RemoteException ? REMOTE_EXCEPTION : BAD_RESPONSE, "Error: " + e);
			}
			final IabResult result = res;
			logDebug(result.toString());
			// Posting to the main looper makes done() run on the UI thread, whichever thread
			// finished the work.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (mConnection != null) done(result);
				}
			});
		}
	}
}
