/*
 * Holds an activity and pay parameters and opens TYActivity for payment only when run is called,
 * so the opening can be queued onto another thread.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;

/**
 * 打开游戏支付界面
 */
public class GamePayRun implements Runnable {

    private Activity mActivity;
    private TYPayParam mPayParam;

    public GamePayRun(Activity activity, TYPayParam payParam) {
        mActivity = activity;
        mPayParam = payParam;
    }

    @Override
    public void run() {
        TYActivity.newInstance(mActivity, mPayParam);
    }
}
