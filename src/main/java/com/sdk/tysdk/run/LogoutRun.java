/*
 * Holds an activity and a confirm click listener and shows the exit dialog only when run, letting
 * callers defer it.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.view.View;

import com.sdk.tysdk.utils.Dialogs;

/**
 * 打开退出游戏框
 */
public class LogoutRun implements Runnable {

    private Activity mActivity;
    private View.OnClickListener mYesListener;

    public LogoutRun(Activity activity, View.OnClickListener yesListener) {
        mActivity = activity;
        mYesListener = yesListener;
    }

    @Override
    public void run() {
        Dialogs.showLogout(mActivity, mYesListener);
    }
}
