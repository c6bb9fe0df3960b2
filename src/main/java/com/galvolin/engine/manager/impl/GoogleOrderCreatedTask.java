package com.galvolin.engine.manager.impl;

import com.galvolin.manager.PaymentManager;

/**
 * Starts the billing service's buy flow; the order id goes along as developer payload.
 */
class GoogleOrderCreatedTask implements Runnable {
    final GoogleCreateOrderRequest owner;
    private final PaymentManager.PaymentRequest request;
    private final String orderId;

    GoogleOrderCreatedTask(GoogleCreateOrderRequest owner, PaymentManager.PaymentRequest request, String orderId) {
        this.owner = owner;
        this.request = request;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // Runs after the order is created; the id passed here links the purchase to that order.
        owner.manager.requestGooglePay(request, orderId);
    }
}
