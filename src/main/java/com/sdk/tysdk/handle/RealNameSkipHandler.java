/*
 * RealNameHandler with its package-private constructor made public, so callers choose whether the
 * skip button shows.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.view.View;

import com.sdk.tysdk.interfaces.RealNameCallBack;

/**
 * 实名认证表单, 允许时可跳过
 */
public class RealNameSkipHandler extends RealNameHandler {

    public RealNameSkipHandler(Activity act, String data, boolean canSkip, View root, RealNameCallBack callBack) {
        super(act, data, canSkip, root, callBack);
    }
}
