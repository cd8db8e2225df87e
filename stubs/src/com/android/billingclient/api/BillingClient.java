// Stand-in for com.android.billingclient (billing; the served 4.0.0 lacks called members): no store here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;

/**
 * Connects at once, supports subscriptions, and gives store details (price) for the product ids
 * listed in billing-catalogue.properties. Every purchase ends unpaid; only code among the tests can
 * replace {@link #checkout}. Callbacks arrive on the main thread, as with the real client.
 */
public class BillingClient {

    /**
     * Takes payment for a product and answers the purchase, or null when it stays unpaid.
     */
    interface Checkout {
        Purchase pay(SkuDetails skuDetails);
    }

    /**
     * By default checkout answers null, so every launched purchase reports USER_CANCELED, whereas
     * the real client shows the store's payment screen.
     */
    static Checkout checkout = skuDetails -> null;

    private static final List<Purchase> purchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This stub always reports OK on the main looper; the real client binds to the store service
     * and can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Properties catalogue = new Properties();
        // Product details come from a properties file on the classpath rather than the store, and
        // a missing file gives ERROR.
        try (InputStream input = BillingClient.class.getResourceAsStream("/billing-catalogue.properties")) {
            catalogue.load(input);
        } catch (IOException | NullPointerException e) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR), null));
            return;
        }
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : new LinkedHashSet<>(params.skus)) {
            if (catalogue.containsKey(sku)) {
                skuDetailsList.add(new SkuDetails(sku, catalogue.getProperty(sku)));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = checkout.pay(params.skuDetails);
        if (purchase == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            purchases.add(purchase);
            List<Purchase> updated = new ArrayList<>();
            updated.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), updated));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * This stub ignores skuType and returns every purchase made through any instance in this
     * process.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }
}
