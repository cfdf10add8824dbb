/*
 * Detects pulls by watching touches in dispatchTouchEvent and moving the first PullableListView
 * child by half the finger's travel, but only while the list sits at the matching edge. On release
 * past the 60 dp trigger it parks the list at the trigger and calls onRefresh or onLoadMore, and
 * refreshFinish or loadmoreFinish moves it back. Every event is still passed to super, so the list
 * keeps scrolling normally.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sdk.tysdk.utils.DimensionUtil;

/**
 * 包住一个PullableListView: 在顶部下拉松手刷新, 在底部上拉松手加载更多; 等待结果时列表停在拉开处
 */
public class PullToRefreshLayout extends RelativeLayout {

    private OnRefreshListener mListener;
    private float mDownY;
    private float mOffset;
    /**
     * Release threshold of 60 dp, in pixels.
     */
    private final int mTrigger;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = DimensionUtil.dip2px(context, 60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * The child is looked up on each event, so it may be added after construction; without one,
     * touches pass through untouched.
     */
    private PullableListView getPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullableListView) {
                return (PullableListView) getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PullableListView list = getPullable();
        if (list != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture measures from its own down point and starts with no offset.
                    mDownY = ev.getY();
                    mOffset = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - mDownY;
                    if ((dy > 0 && list.canPullDown()) || (dy < 0 && list.canPullUp())) {
                        // Half the finger's travel: at density 3 the trigger is 180 px, so the
                        // finger must move 360 px to reach it.
                        mOffset = dy / 2;
                    } else {
                        // Dragging away from the edge, or while the list is not at that edge,
                        // keeps the list in place.
                        mOffset = 0;
                    }
                    list.setTranslationY(mOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // With no listener set, a pull past the trigger still snaps back to 0.
                    if (mListener != null && mOffset >= mTrigger) {
                        list.setTranslationY(mTrigger);
                        mListener.onRefresh(this);
                    } else if (mListener != null && mOffset <= -mTrigger) {
                        list.setTranslationY(-mTrigger);
                        mListener.onLoadMore(this);
                    } else {
                        list.setTranslationY(0);
                    }
                    // Cleared so a later gesture cannot reuse this release's offset.
                    mOffset = 0;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param result 0成功 1失败
     */
    public void refreshFinish(int result) {
        // The result is not used; success and failure both just move the list back to 0.
        finish();
    }

    /**
     * @param result 0成功 1失败
     */
    public void loadmoreFinish(int result) {
        finish();
    }

    /**
     * Shared by both finish methods; does nothing if no pullable child is present.
     */
    private void finish() {
        PullableListView list = getPullable();
        if (list != null) {
            list.setTranslationY(0);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
