package com.galvolin.ui.user;

import android.os.Bundle;

/**
 * Pull-to-refresh: the first page again, replacing the orders shown (the handler appends).
 */
class TradeReloadRequest extends TradeQueryRequest {

    TradeReloadRequest(TradeDetailFragment fragment, String userId, String loginToken, String type,
            String time) {
        super(fragment, userId, loginToken, type, time);
        // The list's header shows the progress.
        enableProgressDialog(false);
    }

    @Override
    protected void onSuccess(Bundle bundle) {
        // Clearing must come before super appends the page: clearing after it would drop the new
        // page, and skipping it would duplicate the orders.
        fragment.allTrades.clear();
        super.onSuccess(bundle);
        fragment.refreshLists();
    }
}
