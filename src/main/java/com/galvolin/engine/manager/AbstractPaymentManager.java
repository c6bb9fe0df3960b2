/*
 * Base class for payment managers. pay remembers the caller's activity and passes the request to
 * the subclass's doPay. The notify methods turn each outcome into a PaymentEvent and send it
 * through the controller's event manager. getActivityContext returns the remembered activity while
 * it is not finishing. Otherwise it returns the controller's active context if that is an
 * Activity, and otherwise the remembered activity anyway.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.manager.PaymentManager;

public abstract class AbstractPaymentManager implements PaymentManager {
    private Activity activity;

    @Override
    public void pay(Activity activity, PaymentManager.PaymentRequest request) {
        // Each pay call replaces the remembered activity, which getActivityContext reads later.
        this.activity = activity;
        doPay(request);
    }

    protected abstract void doPay(PaymentManager.PaymentRequest request);

    // Result of a pay screen: 0 paid, 2 cancelled, other failed (the web pay reports here).
    public void notifyActivityPayResult(int resultCode, String orderId, String productId) {
        if (resultCode == 0) {
            notifyPaySuccess(orderId, productId);
        } else if (resultCode == 2) {
            notifyCancelPay();
        } else {
            notifyPayFailed();
        }
    }

    protected Activity getActivityContext() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        Object context = GalvolinController.getInstance().getActiveContext();
        // Gives null when pay was never called and the active context is not an Activity.
        return context instanceof Activity ? (Activity) context : activity;
    }

    protected void notifyPaySuccess(String orderId, String productId) {
        dispatch(new PaymentEvent(PaymentEvent.PAY_SUCCESS, orderId, productId));
    }

    public void notifyPayFailed() {
        // Failure, cancel and token events carry no order id or product id; only success fills
        // them.
        dispatch(new PaymentEvent(PaymentEvent.PAY_FAILED, null, null));
    }

    protected void notifyCancelPay() {
        dispatch(new PaymentEvent(PaymentEvent.PAY_CANCEL, null, null));
    }

    public void notifyUserTokenUnavailable() {
        dispatch(new PaymentEvent(PaymentEvent.TOKEN_UNAVAILABLE, null, null));
    }

    private void dispatch(PaymentEvent event) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(event);
    }
}
