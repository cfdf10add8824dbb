/*
 * ListView that reports whether it sits at its top or bottom edge, so PullToRefreshLayout can
 * decide whether a drag should pull it. An empty list counts as being at both edges.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可在PullToRefreshLayout中上下拉的ListView
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 已在顶部, 可下拉刷新
     */
    boolean canPullDown() {
        // At the top means the first item is visible with its top not above the list's top edge; a
        // partly scrolled first item does not count.
        return getCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0);
    }

    /**
     * 已在底部, 可上拉加载
     */
    boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        // Child views are indexed from the first visible item: first 5 and last 12 gives child 7.
        int lastChild = getLastVisiblePosition() - getFirstVisiblePosition();
        // At the bottom means the last item is visible with its bottom inside the measured height.
        return getLastVisiblePosition() == getCount() - 1 && getChildAt(lastChild) != null
                && getChildAt(lastChild).getBottom() <= getMeasuredHeight();
    }
}
