/*
 * Application lifecycle hooks a plugin implements; TYRSDK builds the implementation in
 * onAttachBaseContext and forwards all four events to it.
 */
package com.fentato.sdk.cb;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationCB {

    void onAttachBaseContext(Context base, Application application);

    void onCreate(Application application);

    void onConfigurationChanged(Configuration newConfig, Application application);

    void onTerminate(Application application);
}
