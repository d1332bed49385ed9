/*
 * Sends analytics events and purchases to Flurry through one shared instance. Event names come
 * from toEventName, which joins category and action with a delimiter that can be changed at
 * runtime. Every value Flurry receives is a String, so numbers and map values are turned into text
 * first. Purchases are logged as plain events whose category is purchaseCategory and whose action
 * is the sku. Only the map variant of trackEvent checks isIntegrated before calling FlurryAgent.
 */
package net.selnevel.gowrap.integrations.flurry;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

public class FlurrySupport extends AbstractIntegrationSupport implements CanTrackEvent, CanTrackPurchase {
    
    public static final FlurrySupport INSTANCE = new FlurrySupport();

    private String eventNameDelimiter;
    private String purchaseCategory;
    
    public FlurrySupport() {
        super("flurry");
        // With these defaults, category "level" and action "start" give "level.start", and a
        // purchase of sku "coins" gives "purchase.coins".
        this.eventNameDelimiter = ".";
        this.purchaseCategory = "purchase";
    }

    /**
     * @return the eventNameDelimiter
     */
    public String getEventNameDelimiter() {
        return eventNameDelimiter;
    }

    /**
     * @param eventNameDelimiter the eventNameDelimiter to set
     */
    public void setEventNameDelimiter(String eventNameDelimiter) {
        // The new delimiter applies to every name built after this call, purchase names included.
        this.eventNameDelimiter = eventNameDelimiter;
    }
    
    /**
     * @return the purchaseCategory
     */
    public String getPurchaseCategory() {
        return purchaseCategory;
    }

    /**
     * @param purchaseCategory the purchaseCategory to set
     */
    public void setPurchaseCategory(String purchaseCategory) {
        // Changes the category used to name purchase events in trackPurchase.
        this.purchaseCategory = purchaseCategory;
    }
    
    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.flurry.android.FlurryAgent");
    }
    
    /**
     * Creates an event/screen name from its category and action.
     * 
     * @param category the category
     * @param action the action
     * @return the event/screen name
     */
    private String toEventName(String category, String action) {
        // A null category yields the action alone, with no delimiter.
        return (category != null) ? String.format("%s%s%s", category, eventNameDelimiter, action) : action;
    }
    
    // CanTrackEvent
    
    @Override
    public void trackEvent(String category, String action) {
        FlurryAgent.logEvent(toEventName(category, action));
    }
    
    // CanTrackEvent
    
    @Override
    public void trackEvent(String category, String action, long value) {
        Map<String, String> params = new HashMap<String, String>();
        // Flurry takes only String parameters, so a value of 42 is sent as "42" under the key
        // "value".
        params.put("value", String.valueOf(value));
        FlurryAgent.logEvent(toEventName(category, action), params);
    }

    // CanTrackPurchase
    
    @Override
    public void trackPurchase(String sku, String currencyCode, double price) {
        Map<String, String> params = new HashMap<String, String>();
        // The price is sent as text, so 0.99 becomes "0.99", next to the unchanged currency code.
        params.put("price", String.valueOf(price));
        params.put("currencyCode", currencyCode);
        FlurryAgent.logEvent(toEventName(purchaseCategory, sku), params);
    }

    @Override
    public void trackPurchase(String sku, String currencyCode, double price, String transactionId, String originalTransactionId) {
        // Both transaction ids are dropped, so this logs the same event as the three-argument
        // variant.
        trackPurchase(sku, currencyCode, price);
    }

    @Override
    public boolean isCurrencyNormalizationRequired() {
        return false;
    }

    // CanTrackEvent

    @Override
    public void trackEvent(String category, String action, Map<String, Object> attributes) {
        if (isIntegrated()) {
            Map<String, String> params = new HashMap<String, String>();
            for (String key : attributes.keySet()) {
                // String.valueOf turns a null value into "null" and any other object into its
                // toString text.
                params.put(key, String.valueOf(attributes.get(key)));
            }
            FlurryAgent.logEvent(toEventName(category, action), params);
        }
    }
}
