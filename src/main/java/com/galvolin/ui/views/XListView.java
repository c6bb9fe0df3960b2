/*
 * Adds a zero-height header and a footer to a ListView and drives both from onTouchEvent. Dragging
 * down at the top grows the header, and dragging up at the end sums a pull distance. On release
 * the list refreshes, loads more or collapses. While a refresh runs, neither another refresh nor a
 * load-more can start; while a load runs, no second load can start. Only stopRefresh and
 * stopLoadMore clear these flags, so the listener's owner must call them when its request ends.
 */
package com.galvolin.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvovia.Iron.m4399.R;

/**
 * List with pull-to-refresh (drag the header down past its height and release) and load-more
 * (click the footer, or drag up at the end of the list and release).
 */
public class XListView extends ListView implements View.OnClickListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Pixels the finger must travel upward at the end of the list before a release loads more.
     */
    private static final int PULL_LOAD_DISTANCE = 50;
    private final View headerContent;
    private final TextView headerHint;
    private final View footer;
    private IXListViewListener listener;
    /**
     * -1 means no gesture is under way, and the first move after it counts as zero distance.
     */
    private float lastY = -1;
    /**
     * Upward travel summed over the moves of one gesture, reset on down and on release.
     */
    private int pullUpDistance;
    private boolean refreshing, loading, pullLoadEnabled, footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout header = new LinearLayout(context);
        headerContent = LayoutInflater.from(context).inflate(R.layout.tivic_xlistview_header, null);
        // The content starts at height 0 inside a wrapper, so the header takes no room until
        // pulled. Its layout params height is what headerHeight reads and setHeaderHeight writes.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerHint = (TextView) headerContent.findViewById(R.id.xlistview_header_hint_textview);
        // Added as not selectable, so taps on the header do nothing.
        addHeaderView(header, null, false);
        footer = LayoutInflater.from(context).inflate(R.layout.tivic_xlistview_footer, null);
        setHeaderState(0);
        // Load-more starts disabled until the owner enables it.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first call and before the adapter is handed on, so it is
        // part of the list from the start.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Disabling hides the footer's content and drops its click listener, but the footer view
        // stays in the list.
        footer.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
        footer.setOnClickListener(enable ? this : null);
        setFooterState(0);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapses the header fully, so the next pull starts from 0.
        setHeaderHeight(0);
        setHeaderState(0);
    }

    public void stopLoadMore() {
        loading = false;
        setFooterState(0);
    }

    public void setRefreshTime(String time) {
        ((TextView) headerContent.findViewById(R.id.xlistview_header_time)).setText(time);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    private void startLoadMore() {
        // A footer click, or a pull released at the end, is ignored while disabled, while a load
        // runs or while a refresh runs.
        if (pullLoadEnabled && !loading && !refreshing) {
            loading = true;
            setFooterState(2);
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    /** 0 normal, 1 release to refresh, 2 refreshing. */
    private void setHeaderState(int state) {
        headerContent.findViewById(R.id.xlistview_header_arrow).setVisibility(state == 2 ? INVISIBLE : VISIBLE);
        headerContent.findViewById(R.id.xlistview_header_progressbar).setVisibility(state == 2 ? VISIBLE : INVISIBLE);
        headerHint.setText(state == 0 ? R.string.tivic_xlistview_header_hint_normal
                : state == 1 ? R.string.tivic_xlistview_header_hint_ready : R.string.tivic_xlistview_header_hint_loading);
    }

    /** 0 normal, 1 release to load, 2 loading. */
    private void setFooterState(int state) {
        TextView hint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        hint.setVisibility(state == 2 ? INVISIBLE : VISIBLE);
        hint.setText(state == 1 ? R.string.tivic_xlistview_footer_hint_ready : R.string.tivic_xlistview_footer_hint_normal);
        footer.findViewById(R.id.xlistview_footer_progressbar).setVisibility(state == 2 ? VISIBLE : INVISIBLE);
    }

    private int headerHeight() {
        // Reads the height set through the layout params, not the measured one, so it reflects the
        // pull so far.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so dragging back up past the top cannot give a negative height.
        headerContent.getLayoutParams().height = Math.max(0, height);
        headerContent.requestLayout();
    }

    /** The height the header needs to show all of it: the refresh threshold. */
    private int fullHeaderHeight() {
        // Measured with the list's width as a cap and no height limit, giving the header's natural
        // height whatever height is currently set.
        headerContent.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        return headerContent.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastY 100 and raw Y 136 give dy 36, and the next steps grow the header
                // by 36 / 1.8 = 20 pixels.
                float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header changes only at the top, and only when it is already open or the
                // finger moves down; with the header open, an upward move shrinks it.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
                    setHeaderState(headerHeight() > fullHeaderHeight() ? 1 : 0);
                    // Keeps the list at the top so the drag resizes the header instead of
                    // scrolling the rows.
                    setSelection(0);
                } else if (pullLoadEnabled && !loading && getLastVisiblePosition() == getCount() - 1) {
                    // Upward moves give a negative dy, so subtracting adds travel. For example,
                    // three moves of -20 sum to 60, which is past 50, so the footer shows its
                    // ready hint.
                    pullUpDistance -= (int) dy;
                    setFooterState(pullUpDistance > PULL_LOAD_DISTANCE ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A header that is open at release either starts a refresh or collapses; load-more
                // is considered only when the header was closed.
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() > fullHeaderHeight()) {
                        // Set before the listener runs, so the header stays pinned and further
                        // pulls are ignored until stopRefresh.
                        refreshing = true;
                        // Snaps the header to exactly its full height while the refresh runs.
                        setHeaderHeight(fullHeaderHeight());
                        setHeaderState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullUpDistance > PULL_LOAD_DISTANCE) {
                    startLoadMore();
                }
                // Resets a ready hint left by a pull that did not start a load.
                if (!loading) {
                    setFooterState(0);
                }
                pullUpDistance = 0;
                break;
        }
        // Always passed on, so the list still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }
}
