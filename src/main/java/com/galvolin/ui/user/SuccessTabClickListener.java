/*
 * Tab listener of the trade detail screen that passes the value 1 on to AllTabClickListener.
 */
package com.galvolin.ui.user;

class SuccessTabClickListener extends AllTabClickListener {
    SuccessTabClickListener(TradeDetailFragment fragment) {
        super(fragment, 1);
    }
}
