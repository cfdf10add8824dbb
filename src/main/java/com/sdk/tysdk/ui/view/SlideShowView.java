/*
 * Rotates the exit dialog images drawn from the init config's backconfig list, keeping only
 * entries with an image URL. The list is rebuilt on every attach, and a Runnable on the main
 * looper advances the index every 3 seconds until detach. A tap opens the current entry's page
 * through TYActivity, but only after mActivity has been set.
 */
package com.sdk.tysdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出框的轮播图: 显示初始化配置backconfig中带图片的项, 每3秒换一张, 点击打开对应网页
 */
public class SlideShowView extends FrameLayout {

    private static final long INTERVAL = 3000;
    /**
     * Must be set by the owner; while it is null, taps do nothing.
     */
    public Activity mActivity;
    private final ImageView mImageView;
    private final List<NewInitSdkBean.IndexconfigBean> mItems = new ArrayList<>();
    /**
     * Index of the item currently shown; both the timer and the click handler read it.
     */
    private int mIndex;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shows the next item and re-posts itself, forming the 3 s loop until removed.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            show(mIndex + 1);
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && mItems.size() > 0) {
                    NewInitSdkBean.IndexconfigBean item = mItems.get(mIndex);
                    TYActivity.newInstance(mActivity, item.httpurl, item.title);
                }
            }
        });
    }

    private void show(int index) {
        // Wraps around: with 3 items, index 3 becomes 0. It must only be called with at least one
        // item, or the modulo divides by zero.
        mIndex = index % mItems.size();
        HttpUtils.onNetAcition(mImageView, mItems.get(mIndex).imgurl, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first so reattaching does not duplicate items.
        mItems.clear();
        if (TYAppService.sNewInitSdkBean != null && TYAppService.sNewInitSdkBean.backconfig != null) {
            for (NewInitSdkBean.IndexconfigBean bean : TYAppService.sNewInitSdkBean.backconfig) {
                if (!TextUtils.isEmpty(bean.imgurl)) {
                    mItems.add(bean);
                }
            }
        }
        // With no usable items the view hides itself and never starts the timer.
        if (mItems.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        show(0);
        // A single item needs no rotation, so the timer starts only for two or more.
        if (mItems.size() > 1) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the loop stops the timer once detached; a later attach starts it again.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
