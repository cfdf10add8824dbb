/*
 * Builds the shared endless spinner animation for loading indicators.
 */
package com.sdk.tysdk.ui.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画工具
 */
public class AnimUtil {

    /**
     * 绕中心不停旋转(加载中)
     */
    public static Animation rotaAnimation() {
        // Pivots at half the view's own width and height, so the view spins in place; one full
        // turn per second, at constant speed with the linear interpolator, repeating until
        // cleared.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
