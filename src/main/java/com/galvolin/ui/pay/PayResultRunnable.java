package com.galvolin.ui.pay;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.utils.GalvolinString;

/**
 * The page's payResult(result): "0" is paid, anything else failed. The result goes to the
 * payment manager, then a tip closes the payment.
 */
class PayResultRunnable implements Runnable {
    static final int PAID = 0;
    static final int FAILED = 1;
    static final int CANCELLED = 2;
    final PayActivity activity;
    private final String result;

    PayResultRunnable(PayActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        // Trimmed and null-tolerant: " 0 " counts as paid, while null, empty or any other text
        // counts as failed.
        boolean paid = "0".equals(result == null ? null : result.trim());
        report(activity, paid ? PAID : FAILED);
        // Not cancelable, so back cannot dismiss the tip; the user must press its button.
        activity.buildMessageDialog(paid ? GalvolinString.success : GalvolinString.faild).setCancelable(false).create().show();
    }

    /** Reports to the payment manager with the intent's "orderId" and "productId" extras. */
    static void report(PayActivity activity, int code) {
        // A missing extra is passed on as null.
        GalvolinPlatform.getInstance().getPaymentManager().notifyActivityPayResult(code,
                activity.getIntent().getStringExtra("orderId"), activity.getIntent().getStringExtra("productId"));
    }
}
