/*
 * Payment outcome event that carries an order id and a product id. The shown payment managers fill
 * both only on success and pass null for the other outcomes.
 */
package com.galvolin.event;

/**
 * Pay results reported to the game: 0 paid, 1 failed, 2 cancelled, 3 user token unavailable.
 */
public class PaymentEvent extends GalvolinEvent {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;
    public static final int TOKEN_UNAVAILABLE = 3;

    private final String orderId;
    private final String productId;

    public PaymentEvent(int code, String orderId, String productId) {
        super(code);
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }
}
