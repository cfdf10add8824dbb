/*
 * Holds an activity and login listener and shows the login dialog only when run, so the dialog can
 * be queued onto another thread.
 */
package com.sdk.tysdk.run;

import android.app.Activity;

import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.utils.Dialogs;

/**
 * 打开登录框
 */
public class LoginRun implements Runnable {

    private Activity mActivity;
    private OnLoginListener mListener;

    public LoginRun(Activity activity, OnLoginListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void run() {
        Dialogs.showlogin(mActivity, mListener);
    }
}
