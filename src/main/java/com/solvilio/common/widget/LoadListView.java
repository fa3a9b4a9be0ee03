/*
 * Lets a list load more rows at its end: scroll callbacks track the last visible row, and a stop
 * at the end calls onLoad once until loadComplete.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its ILoadListener for more rows when it comes to rest with its last row in
 * view; it asks again only after loadComplete().
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private ILoadListener loadListener;
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadComplete() {
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0 && lastVisibleItem == totalItemCount
                && !isLoading) {
            // The flag is set before onLoad, so the listener must call loadComplete when its rows
            // arrive, even on failure, or no later load is asked; setInterface must be called
            // first.
            isLoading = true;
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible index: 5 rows shown from 15 of 20 give 20, equal to
        // the count.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface ILoadListener {
        void onLoad();
    }
}
