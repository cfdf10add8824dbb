/*
 * Checks that an SDK request with no server to answer it ends in the callback's onFail. The test
 * sets up an activity, the SDK's static activity and Config as at start, sends one request, then
 * keeps running the main looper until an error has been stored or the retries run out.
 */
package com.sdk.tysdk.handle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NetHandler with no SDK server to reach */
@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    @Test
    public void networkFailureReachesOnFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TYSDKManager.sActivity = activity;
        Config.init(activity);
        // A one-element array lets the anonymous callback store the error, since a captured local
        // cannot be reassigned.
        final OnetError[] error = new OnetError[1];
        NetHandler.getNewMsgNotice(new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(OnetError e) {
                error[0] = e;
            }
        });
        // At most 1000 rounds of 10 ms, about ten seconds, for the failure to arrive.
        for (int i = 0; i < 1000 && error[0] == null; i++) {
            // Runs callbacks posted to the main thread, where onFail is expected to be delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(error[0]);
    }
}
