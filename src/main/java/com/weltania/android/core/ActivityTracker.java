/*
 * Keeps a static reference to the activity in front and relays every activity lifecycle callback,
 * configuration change, activity result and permission result to the lifecycle listeners of the
 * channel that ChannelManager built. The listener list is fetched from ChannelManager on each
 * event, so ChannelManager.init must have run before the first callback arrives. Listeners the
 * channel adds later receive the events that follow. Channels read the tracked activity through
 * WeltaNiaChannel.getActivity.
 */
package com.weltania.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.event.BRLifecycleListener;

/**
 * 记录当前界面, 并把界面生命周期转给渠道的 BRLifecycleListener.
 * onActivityResult / onRequestPermissionsResult 由游戏界面转来.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Set on create as well as on resume, so channel code running during the new activity's
     * onCreate already sees it. It becomes null once that activity is destroyed, unless another
     * has been created or resumed since.
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static Iterable<BRLifecycleListener> listeners() {
        return ChannelManager.getChannel().getLifecycleListeners();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener listener : listeners())
            listener.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener listener : listeners())
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivity = activity;
        for (BRLifecycleListener listener : listeners())
            listener.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (BRLifecycleListener listener : listeners())
            listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        for (BRLifecycleListener listener : listeners())
            listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (BRLifecycleListener listener : listeners())
            listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (BRLifecycleListener listener : listeners())
            listener.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        for (BRLifecycleListener listener : listeners())
            listener.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one: if A is destroyed after B
        // resumed, B stays current.
        if (currentActivity == activity)
            currentActivity = null;
        for (BRLifecycleListener listener : listeners())
            listener.onActivityDestroyed(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Configuration changes arrive through ComponentCallbacks rather than the activity
        // callbacks, and they go to onConfiguration.
        for (BRLifecycleListener listener : listeners())
            listener.onConfiguration(configuration);
    }

    /**
     * Low-memory events are accepted but not passed on.
     */
    @Override
    public void onLowMemory() {
    }
}
