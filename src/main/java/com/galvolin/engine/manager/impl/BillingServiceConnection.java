/*
 * Connects PaymentManagerImpl to the in-app billing service. On connect it wraps the binder with
 * the AIDL stub and marks the manager available. On disconnect it clears both.
 */
package com.galvolin.engine.manager.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BillingServiceConnection implements ServiceConnection {
    final PaymentManagerImpl manager;

    BillingServiceConnection(PaymentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
        manager.available = true;
        // Runs after billingService and available are set, so the check already has the connected
        // service.
        manager.checkUnconsumePurchases();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.billingService = null;
        manager.available = false;
    }
}
