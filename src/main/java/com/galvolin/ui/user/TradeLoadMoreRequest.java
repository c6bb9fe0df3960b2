package com.galvolin.ui.user;

import android.os.Bundle;

/**
 * The page after the last order shown; an empty page ends loading more.
 */
class TradeLoadMoreRequest extends TradeQueryRequest {

    TradeLoadMoreRequest(TradeDetailFragment fragment, String userId, String loginToken, String type,
            String time) {
        super(fragment, userId, loginToken, type, time);
        // The list's footer shows the progress.
        enableProgressDialog(false);
    }

    @Override
    protected void onSuccess(Bundle bundle) {
        // The handler appends the page first, and then the lists refresh, which stops the footer.
        super.onSuccess(bundle);
        fragment.refreshLists();
        // An empty bundle means there are no more orders, so the footer content and its click are
        // turned off.
        if (bundle.isEmpty()) {
            fragment.allList.setPullLoadEnable(false);
        }
    }
}
