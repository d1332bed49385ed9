/*
 * Declares purchase tracking in two forms: product, currency and amount alone, or with a
 * transaction id and receipt added. A flag reports whether the currency must be normalized.
 */
package net.selnevel.gowrap.integrations;

public interface CanTrackPurchase {

    void trackPurchase(String productName, String currencyCode, double amount);

    void trackPurchase(String productName,
                       String currencyCode,
                       double amount,
                       String transactionId,
                       String receipt);

    boolean isCurrencyNormalizationRequired();
}
