/*
 * Back button of the trade detail screen, routed to that fragment's onBack.
 */
package com.galvolin.ui.user;

class TradeBackClickListener extends UserBackClickListener {
    TradeBackClickListener(TradeDetailFragment fragment) {
        super(fragment);
    }
}
