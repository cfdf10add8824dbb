/*
 * Holds the floating button view and its FloatWindowManager in static fields. openFloatWindow
 * builds both on first use, wires a click handler that shows the float menu and a notify hook, and
 * posts a new-message check to the main thread. closeFloatWindow takes the view off the window.
 * stop clears messages and drops the manager, so the next open builds a fresh one.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sdk.tysdk.interfaces.NotifyFloatListener;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.ui.FloatWindowManager;
import com.sdk.tysdk.ui.FloatWindowView;

/**
 * 悬浮按钮: 创建并保存 FloatWindowManager + FloatWindowView, 点击打开快捷菜单
 */
public class FloatWindowUtils {
    public static FloatWindowManager mFloatWindowManager;
    private static FloatWindowView sWindowView;

    public static void openFloatWindow(final Activity activity) {
        // When the window is already added, the existing view is only made visible again. No
        // second manager or listener is created.
        if (mFloatWindowManager != null && mFloatWindowManager.isAddedWindow()) {
            sWindowView.setVisibility(View.VISIBLE);
            return;
        }
        sWindowView = FloatWindowView.getInstance(activity);
        sWindowView.setVisibility(View.VISIBLE);
        mFloatWindowManager = new FloatWindowManager(activity, activity.getWindowManager());
        mFloatWindowManager.addWindowView(sWindowView);
        mFloatWindowManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showFloatLayout(activity);
            }
        }, new NotifyFloatListener() {
            // The hook reads the static field when it is called, so after stop has nulled the
            // manager it does nothing.
            @Override
            public void notifyFloat() {
                if (mFloatWindowManager != null) {
                    mFloatWindowManager.notifyFloat();
                }
            }
        });
        // Posted rather than run directly, so the check happens on the main looper after the
        // current work finishes.
        new Handler(Looper.getMainLooper()).post(new NewMsgNoticeRun(activity));
    }

    public static void closeFloatWindow() {
        if (mFloatWindowManager != null && mFloatWindowManager.isAddedWindow()) {
            mFloatWindowManager.clearAllMessage();
            mFloatWindowManager.removeWindowView(sWindowView);
        }
    }

    public static void stop() {
        if (mFloatWindowManager != null) {
            mFloatWindowManager.clearAllMessage();
        }
        mFloatWindowManager = null;
    }

    /**
     * 悬浮按钮在左边 (还没有悬浮按钮时按左边算)
     */
    public static boolean isLeftDirection() {
        return mFloatWindowManager == null || mFloatWindowManager.isLeftOrRight();
    }
}
