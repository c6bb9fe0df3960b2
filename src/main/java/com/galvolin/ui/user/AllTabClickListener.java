package com.galvolin.ui.user;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one tab of the trade history (0 all, 1 succeeded, 2 failed): its list, or the empty view
 * when it has no orders. The empty view can have one parent only, so every tab is emptied first.
 */
class AllTabClickListener implements View.OnClickListener {
    final TradeDetailFragment fragment;
    private final int tab;

    AllTabClickListener(TradeDetailFragment fragment) {
        this(fragment, 0);
    }

    AllTabClickListener(TradeDetailFragment fragment, int tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        TradeDetailFragment f = fragment;
        LinearLayout[] layouts = {f.tab1Layout, f.tab2Layout, f.tab3Layout};
        ImageView[] icons = {f.allIcon, f.successIcon, f.failedIcon};
        TextView[] texts = {f.allText, f.successText, f.failedText};
        for (int i = 0; i < 3; i++) {
            // Every layout is emptied, not just the old tab's; addView throws if emptyView or a
            // list still has a parent.
            layouts[i].removeAllViews();
            layouts[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
            // INVISIBLE keeps the icon's space, so the tab labels do not shift.
            icons[i].setVisibility(i == tab ? View.VISIBLE : View.INVISIBLE);
            texts[i].setTextColor(i == tab ? Color.WHITE : 0xff999999);
        }
        // Any tab other than 0 or 1 takes the failed lists; tab must be 0 to 2, or layouts[tab]
        // throws.
        List<?> trades = tab == 0 ? f.allTrades : tab == 1 ? f.successTrades : f.failedTrades;
        View list = tab == 0 ? f.allList : tab == 1 ? f.successList : f.failedList;
        layouts[tab].addView(trades.isEmpty() ? f.emptyView : list);
    }
}
