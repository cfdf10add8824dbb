// Stand-in for the kyzh sign-in and billing SDK (com.kyzh.sdk2) the qd plug-ins wrap, for this build and its tests.
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {

    static Application application;

    public static void init(Application app) {
        application = app;
    }
}
