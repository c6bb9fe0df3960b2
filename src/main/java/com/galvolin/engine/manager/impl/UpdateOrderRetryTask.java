/*
 * Runnable that verifies a purchase again. It calls the owning request's manager with the saved
 * purchase data and signature, passing true as the third argument.
 */
package com.galvolin.engine.manager.impl;

class UpdateOrderRetryTask implements Runnable {
    final GoogleUpdateOrderRequest owner;
    private final String purchaseData;
    private final String signature;

    UpdateOrderRetryTask(GoogleUpdateOrderRequest owner, String purchaseData, String signature) {
        this.owner = owner;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    @Override
    public void run() {
        owner.manager.verifyPurchase(purchaseData, signature, true);
    }
}
