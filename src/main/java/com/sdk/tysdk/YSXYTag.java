/*
 * Ry.init runs before the config request starts; the closure receives this object, whose public
 * mActivity field holds the Activity.
 */
package com.sdk.tysdk;

import android.app.Activity;

import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.utils.Ry;

/**
 * 闪屏的隐私协议: 请求 SDK 配置, 结果交给 YSXYTagClosure (显示协议弹窗)
 */
public class YSXYTag {
    public Activity mActivity;

    public YSXYTag(Activity activity) {
        this.mActivity = activity;
        Ry.init(activity);
        NetHandler.getSdkConfig(activity, new YSXYTagClosure(this));
    }
}
