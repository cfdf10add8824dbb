/*
 * Lets a channel follow the game's activities. ActivityTracker calls the first seven methods from
 * the Application callbacks and onConfiguration from ComponentCallbacks. It calls the last two
 * when the game activity forwards its results and permission answers.
 */
package com.weltania.android.event;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface BRLifecycleListener {

    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);

    void onConfiguration(Configuration configuration);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
