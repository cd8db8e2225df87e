package com.android.billingclient.api;

import java.util.function.Consumer;

/**
 * Lets a test pay in the billing stand-in: each purchase is paid with a fresh token, after the
 * given action has seen the product. {@link #unpaid()} restores the stand-in's default.
 */
public final class TestCheckout {

    private static int tokens;

    public static void pay(Consumer<SkuDetails> atPayment) {
        BillingClient.checkout = skuDetails -> {
            atPayment.accept(skuDetails);
            return new Purchase(skuDetails.getSku(), "token-" + ++tokens);
        };
    }

    public static void unpaid() {
        BillingClient.checkout = skuDetails -> null;
    }
}
