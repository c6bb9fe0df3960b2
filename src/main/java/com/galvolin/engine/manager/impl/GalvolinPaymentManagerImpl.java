/*
 * Payment manager with two steps. doPay sends an order-creation request. openPayPage then starts
 * PayActivity, passing the user id, the order id, the product id and the controller's screen
 * orientation as extras.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.entity.User;
import com.galvolin.manager.PaymentManager;
import com.galvolin.ui.pay.PayActivity;

/**
 * Web pay: creates an order, then PayActivity shows the publisher's pay page for it and reports
 * the result through notifyActivityPayResult (0 paid, 1 failed, 2 cancelled).
 */
public class GalvolinPaymentManagerImpl extends AbstractPaymentManager {
    @Override
    protected void doPay(PaymentManager.PaymentRequest request) {
        new GalvolinCreateOrderRequest(this, "galvolin", request, request).connect();
    }

    void openPayPage(String orderId, String productId) {
        // The activity given to pay, or the controller's active one once that activity is
        // finishing.
        Activity activity = getActivityContext();
        User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        Intent intent = new Intent(activity, PayActivity.class);
        // Passes an empty user id when nobody is logged in, so the page still gets a non-null
        // extra.
        intent.putExtra("userId", user == null ? "" : user.getUserId());
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        // Passed along so the pay screen can take the game's orientation.
        intent.putExtra("screen_orientation", GalvolinController.getInstance().getScreenOrientation());
        activity.startActivity(intent);
    }
}
