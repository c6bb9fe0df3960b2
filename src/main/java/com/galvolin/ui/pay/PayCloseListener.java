/*
 * A click on the close button shows the same cancel confirmation the back key opens.
 */
package com.galvolin.ui.pay;

import android.view.View;

class PayCloseListener implements View.OnClickListener{
    final PayActivity activity;

    PayCloseListener(PayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)    {
        activity.buildCancelDialog().create().show();
    }
}
