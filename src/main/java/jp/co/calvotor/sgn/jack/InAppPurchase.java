/*
 * Connects Google Play in-app billing, through IabHelper, to Unity. Unity calls Create, names its
 * receiving object with setRecieverClass, loads prices with getItemDetails, buys with
 * StartPurchase, then reads and consumes purchases by transaction id. Results return
 * asynchronously as UnitySendMessage calls to that object. Owned purchases are kept in mPurchase,
 * keyed by developer payload. The map is filled by the inventory query and by finished purchases,
 * and an entry is removed on a successful consume. The activity must pass onActivityResult to
 * handleActivityResult for a purchase flow to finish.
 */
package jp.co.calvotor.sgn.jack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvotor.sgn.jack.billing.util.Base64;
import jp.co.calvotor.sgn.jack.billing.util.IabHelper;
import jp.co.calvotor.sgn.jack.billing.util.IabResult;
import jp.co.calvotor.sgn.jack.billing.util.Inventory;
import jp.co.calvotor.sgn.jack.billing.util.Purchase;
import jp.co.calvotor.sgn.jack.billing.util.SkuDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppPurchase {
	
	/**
	 * Built on the UI thread, so Instance() can still return null just after Create.
	 */
	private static InAppPurchase m_instance = null;
	private static String TAG = "Unity:IAP";
	
	private IabHelper mHelper;
	private Activity mActivity;
	private Context mContext;
	private String mUnityObserver;
	private String mSku;
	/**
	 * Payload of the purchase in flight; a second StartPurchase before the first finishes
	 * overwrites it.
	 */
	private String mPayloadContents;
	private List<String> mPid_list = new ArrayList<String>();
	/**
	 * Insertion order is kept, which gives getPurchaseID stable indexes.
	 */
	private Map<String, Purchase> mPurchase;

	/**
	 * Becomes true only after a product list has been built and sent to Unity.
	 */
	private boolean canPayment = false;
	/**
	 * Passed to launchPurchaseFlow so handleActivityResult can recognise the purchase result.
	 */
	static final int RC_REQUEST = 10001;
	
	private InAppPurchase() {
		mActivity = UnityPlayer.currentActivity;
		mContext = mActivity.getApplicationContext();
		mHelper = new IabHelper(mContext, AppPreference.IAPDef.base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		// Setup runs asynchronously; a failure is only logged, and Unity is told nothing.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
			}
		});
		mPurchase = new LinkedHashMap<String, Purchase>();
	}

	/**
	 * Clearing the singleton lets a later Create build a fresh helper.
	 */
	public static void Destroy() {
		if (m_instance != null) {
			m_instance.dispose();
		}
		m_instance = null;
	}
	
	public static void Create() {
		// Construction is posted to the UI thread, so m_instance is still null when Create
		// returns.
		if (m_instance == null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					m_instance = new InAppPurchase();
				}
			});
		}
	}
	
	public static InAppPurchase Instance() {
		return m_instance;
	}
	
	// We're being destroyed. It's important to dispose of the helper here!
	private void dispose() {

		// very important:
		Log.d(TAG, "Destroying helper.");
		
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	private void complain(String message) {
		alert("Error: " + message);
	}

	private void alert(String message) {
		Log.w(TAG, message);
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG, "Query inventory was successful.");

			// Purchases already owned are stored under their payload so they can be reported or
			// consumed; two purchases sharing a payload leave only the last one.
			List<Purchase> itemlist = inventory.getAllPurchases();
			if (itemlist != null) {
				for (Purchase p : itemlist) {
					Log.d(TAG, p.getSku() + " owned. tid:" + p.getDeveloperPayload());
					mPurchase.put(p.getDeveloperPayload(), p);
				}
			}

			// Build the details of the requested items
			JSONObject itemlists = new JSONObject();
			JSONArray itemdetails = new JSONArray();
			try {
				// Sends {"detail":[{product_id,name,price,currency,amount_micros},...]},
				// URL-encoded as UTF-8, with one entry per requested id that was found. For the
				// ids "a,b" with only "a" known, detail has one entry and "b not found" is logged.
				itemlists.put("detail", itemdetails); // List structure

				// List only requested items
				Iterator<String> s = mPid_list.iterator();
				while (s.hasNext()) {
					String sku = s.next();
					SkuDetails skudetails = inventory.getSkuDetails(sku);
					if (skudetails != null) {
						Log.d(TAG, skudetails.getSku() + ":" + skudetails.getTitle() + ":" + skudetails.getPrice());
						
						JSONObject itemdetail = new JSONObject();
						itemdetail.put("product_id", skudetails.getSku()); // productID
						itemdetail.put("name", skudetails.getTitle()); // title
						itemdetail.put("price", skudetails.getPrice()); // price
						itemdetail.put("currency", skudetails.getPriceCurrencyCode()); // currency
						// Micros are the price times 1,000,000, so 1.99 becomes 1990000.
						itemdetail.put("amount_micros", skudetails.getPriceAmountMicros()); // price in micros
						itemdetails.put(itemdetail); // details
					} else {
						Log.d(TAG, sku + " not found.");
					}
				}

				String encodedlist = URLEncoder.encode(itemlists.toString(), "UTF-8");
				Log.d(TAG, "itemlist: " + encodedlist);
				UnityPlayer.UnitySendMessage(mUnityObserver, "UpdateProductListMessage", encodedlist);
				// An exception while building or sending leaves canPayment unchanged.
				canPayment = true;
			} catch (Exception e) {
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				// Unity gets the payload back to match the failed transaction.
				UnityPlayer.UnitySendMessage(mUnityObserver, "FailedMessage", mPayloadContents);
				return;
			}

			Log.d(TAG, "Purchase successful.");
			Log.d(TAG, "Json: " + purchase.getOriginalJson());

			// We got the purchase
			try {
				UnityPlayer.UnitySendMessage(mUnityObserver, "PurchasedMessage", mPayloadContents);
				// Stored under the StartPurchase payload, the key that getTransactionString and
				// consumePurchase take.
				mPurchase.put(mPayloadContents, purchase);
			} catch (Exception e) {
			}

		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// remove from the successful purchases.
			String tid = purchase.getDeveloperPayload();
			// A failed consume keeps the entry, so it can be consumed again.
			if (result.isSuccess()) {
				mPurchase.remove(tid);
			}
		}
	};

	// Start Buying
	public boolean StartPurchase(final String sku, final String payload_contents) {
		// The payload is saved first because the finish listener reports it.
		mSku = sku;
		mPayloadContents = payload_contents;

		Log.d(TAG, "StartPurchase: " + sku + " " + payload_contents);
		boolean canpay = false;

		try {
			// True means the flow was launched; the outcome arrives later in
			// mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, payload_contents);
			canpay = true;
		} catch (Exception e) {
		}
		return canpay;
	}

	/**
	 * Returns URL-encoded JSON holding Base64 of the purchase JSON and the signature, plus the
	 * sku, or null when the id is unknown or encoding fails.
	 */
	public String getTransactionString(String tid) {
		JSONObject tx = new JSONObject();
		Purchase p = mPurchase.get(tid);
		if (p != null) {
			try {
				String receipt = Base64.encode(p.getOriginalJson().getBytes());
				String signature = Base64.encode(p.getSignature().getBytes());
				tx.put("data", receipt);
				tx.put("signature", signature);
				tx.put("product_id", p.getSku());
				return URLEncoder.encode(tx.toString(), "UTF-8");
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public boolean canMakePayments() {
		return canPayment;
	}

	/**
	 * True only means a consume was requested; the entry goes once the listener sees success.
	 */
	public boolean consumePurchase(String tid) {
		boolean cancon = false;
		Purchase p = mPurchase.get(tid);
		if (p != null) {
			try {
				mHelper.consumeAsync(p, mOnConsumeFinishedListener);
				cancon = true;
			} catch (Exception e) {
			}
		}
		return cancon;
	}

	public void consumePurchaseAll() {
		// A consume is requested for each stored purchase; the first exception stops the loop.
		Iterator<Map.Entry<String, Purchase>> iter = mPurchase.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Purchase> ent = iter.next();
			Purchase p = ent.getValue();
			try {
				mHelper.consumeAsync(p, mOnConsumeFinishedListener);
			} catch (Exception e) {
				break;
			}
		}
	}

	public void getItemDetails(String pid_lists) {
		Log.d(TAG, "pid_lists: " + pid_lists);
		mPid_list.clear();
		// Ids are split on commas without trimming, so "a, b" yields "a" and " b".
		String[] pid_array = pid_lists.split(",");
		for (String pid : pid_array) {
			mPid_list.add(pid);
		}
		try {
			// Passing true also asks for SKU details, which the product list needs.
			mHelper.queryInventoryAsync(true, mPid_list, mGotInventoryListener);
		} catch (Exception e) {
		}
	}

	/**
	 * False also when the helper throws, for example after Destroy has cleared it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		try {
			handled = mHelper.handleActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		return handled;
	}
	
	public void setRecieverClass(String obj_name) {
		// Names the Unity object that receives every UnitySendMessage here; it must be set before
		// any callback fires.
		mUnityObserver = obj_name;
		Log.d(TAG,"Observer name = "+ mUnityObserver);
	}
	
	public String getPurchaseID(int num) {
		List<String> alist = new ArrayList<String>(mPurchase.keySet());
		// With getPurchaseNum, this lets Unity walk the ids from 0 to n-1; an index out of range
		// gives "".
		if ((num >= 0) && (num < alist.size())) {
			return alist.get(num);
		}
		return "";
	}

	public int getPurchaseNum() {
		return mPurchase.size();
	}
	
}
