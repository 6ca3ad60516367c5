/*
 * ListView that installs its own scroll listener, forwards each scroll event to the caller's
 * listener, and then checks whether the last row is visible. When loading is allowed, no load is
 * running and a load listener is set, it sets isLoading and calls onLoadMore. A new trigger needs
 * onLoadMoreComplete, and setCanLoadMore(false) stops all triggers.
 */
package com.tools.code.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到最后一行时回调 onLoadMore()，直到 onLoadMoreComplete() 前不再回调
 */
public class LoadMoreListView extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener userScrollListener;
    private boolean canLoadMore = true;
    private boolean isLoading = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super because this class overrides setOnScrollListener to store the
        // caller's listener instead.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Last-row test, e.g. first 15 plus visible 5 reaches total 20 and triggers;
                // totalItemCount > 0 stops an empty list from triggering.
                if (canLoadMore && !isLoading && onLoadMoreListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the callback, so scroll events fired during onLoadMore cannot
                    // trigger a second load.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Replaces only the forwarded listener; the internal one stays installed.
        this.userScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void onLoadMoreComplete() {
        isLoading = false;
    }
}
