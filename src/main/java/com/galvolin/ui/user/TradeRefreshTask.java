/*
 * Runnable that reloads the whole trade history through the fragment's loadAllTrades.
 */
package com.galvolin.ui.user;

class TradeRefreshTask implements Runnable {
    final TradeDetailFragment fragment;

    TradeRefreshTask(TradeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadAllTrades();
    }
}
