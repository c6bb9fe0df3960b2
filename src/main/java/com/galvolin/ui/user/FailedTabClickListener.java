/*
 * Selects tab 2 of the trade history, the failed orders.
 */
package com.galvolin.ui.user;

class FailedTabClickListener extends AllTabClickListener {
    FailedTabClickListener(TradeDetailFragment fragment) {
        super(fragment, 2);
    }
}
