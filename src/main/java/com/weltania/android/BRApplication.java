/*
 * Application entry point that forwards lifecycle events to the TYRSDK singleton.
 * attachBaseContext hands TYRSDK the base context before onCreate runs. onCreate first sets up the
 * utilities, channel config and channel manager, then registers an activity and component tracker.
 * Only after that does it start TYRSDK with the sub-SDK taken from the channel config.
 */
package com.weltania.android;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fentato.sdk.core.TYRSDK;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelConfig;
import com.weltania.android.core.ChannelManager;
import com.weltania.android.utils.BRDevtool;
import com.weltania.android.utils.BRUtils;

public class BRApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TYRSDK.getInstance().onAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BRUtils.init(this);
        ChannelConfig.init(this);
        ChannelManager.init();

        ActivityTracker tracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(tracker);
        // The same tracker is registered for activity lifecycle events and for component
        // callbacks.
        registerComponentCallbacks(tracker);

        TYRSDK.getInstance().onCreate(this, ChannelConfig.getSubSdk());
        BRDevtool.init(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TYRSDK.getInstance().onConfigurationChanged(newConfig, this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so this forwarding does not run
        // on real devices.
        TYRSDK.getInstance().onTerminate(this);
    }
}
