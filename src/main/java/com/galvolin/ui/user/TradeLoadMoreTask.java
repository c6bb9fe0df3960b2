package com.galvolin.ui.user;

class TradeLoadMoreTask implements Runnable {
    final TradeDetailFragment fragment;

    TradeLoadMoreTask(TradeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Asks for the next page; when one is requested, its response refreshes the lists.
        fragment.loadMoreTrades();
        // Without a loaded page nothing is requested, so the footer is stopped here.
        if (fragment.loadedTrades.isEmpty()) {
            fragment.refreshLists();
        }
    }
}
