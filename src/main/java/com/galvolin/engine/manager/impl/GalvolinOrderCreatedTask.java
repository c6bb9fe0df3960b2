/*
 * Runnable that runs after an order is created. It opens the web pay page for that order id and
 * the request's product id through the owning request's payment manager.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.manager.PaymentManager;

class GalvolinOrderCreatedTask implements Runnable {
    final GalvolinCreateOrderRequest owner;
    private final PaymentManager.PaymentRequest request;
    private final String orderId;

    GalvolinOrderCreatedTask(GalvolinCreateOrderRequest owner, PaymentManager.PaymentRequest request, String orderId) {
        this.owner = owner;
        this.request = request;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        owner.manager.openPayPage(orderId, request.getProductId());
    }
}
