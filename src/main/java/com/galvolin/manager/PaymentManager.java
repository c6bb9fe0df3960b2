/*
 * Contract for starting a payment, plus the immutable request that describes the purchase.
 */
package com.galvolin.manager;

import android.app.Activity;

/**
 * Results arrive as com.galvolin.event.PaymentEvent.
 */
public interface PaymentManager {

    void pay(Activity activity, PaymentRequest request);

    /**
     * Every field is final and set once by the constructor, so a request cannot change after it is
     * handed to pay.
     */
    public static class PaymentRequest {
        private final String productId;
        private final String productName;
        /**
         * The money amount is a double in the given currency, with no rounding or range check
         * here.
         */
        private final double amount;
        private final String currency;
        /**
         * The count of game coins, kept as an int apart from the money amount.
         */
        private final int gameCoinAmount;

        public PaymentRequest(String productId, String productName, double amount, String currency, int gameCoinAmount) {
            this.productId = productId;
            this.productName = productName;
            this.amount = amount;
            this.currency = currency;
            this.gameCoinAmount = gameCoinAmount;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public int getGameCoinAmount() {
            return gameCoinAmount;
        }
    }
}
