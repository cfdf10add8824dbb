/*
 * Checks the rows the devtools provider records while the game runs: each call's row with its
 * caller, the start-up rows posted after a delay, the automatic test set off by role events, and
 * the JS bridge's permission request. Time moves only through later(), which advances the main
 * looper's clock, so the delays are checked exactly.
 */
package com.weltania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weltania.android.platform.GameHost;
import com.weltania.android.utils.BRDevtool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The devtool's records, its start-up records, its automatic test and its JS bridge. */
public class DevtoolTest extends GameHost {

    /**
     * Skips started-for-result intents until one with request code 130, the code the permission
     * assertions also expect. Returns null when none is queued.
     */
    private ShadowActivity.IntentForResult startedForResult() {
        ShadowActivity.IntentForResult started;
        do started = shadowOf(game).getNextStartedActivityForResult(); while (started != null && started.requestCode != 130);
        return started;
    }

    @Test
    public void recordsTheGameCallsWithTheirCallerAndTheResults() throws Exception {
        press("init");
        assertEquals(1, rows("event/onInit"));
        // data[3] of the first row holds the calling class's name.
        assertTrue(devtools.rows.get(0), devtools.rows.get(0).contains("data[3]=com.weltania.host.GameActivity"));
        assertEquals(1, rows("code/onInitSuccess"));
    }

    @Test
    public void startUpRecordsComeAfterTwoSeconds() {
        // At 1900 ms nothing is recorded yet. The extra 100 ms reaches the 2 s mark, and the rows
        // appear; the third carries the channel's name and its config.
        later(1900);
        assertEquals(0, devtools.rows.size());
        later(100);
        assertEquals(1, rows("code/onLoad"));
        assertEquals(1, rows("event/WeltaNia"));
        assertTrue(devtools.rows.get(2), devtools.rows.get(2).matches("event/Channel .*data\\[3]=天宇游, data\\[4]=\\{.*TianYuYouChannel.*"));
    }

    @Test
    public void theThirdOnUpRoleStartsTheAutomaticTest() throws Exception {
        addUser(false);
        press("login");
        press("role online");
        press("role create");
        // Two role events plus 5 s start nothing. The third onUpRole shows the toast, and 3 s
        // later DebugActivity is started for result.
        later(5000);
        assertNull(startedForResult());
        press("role toParty");
        assertEquals("3s后将进行测试, 5s内请勿操作游戏", ShadowToast.getTextOfLatestToast());
        later(3000);
        ShadowActivity.IntentForResult started = startedForResult();
        // Robolectric only records the start, so the debug activity is built from that intent. It
        // sets RESULT_OK and finishes, and its result is handed back to the game by hand.
        Activity debug = Robolectric.buildActivity(BRDevtool.DebugActivity.class, started.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(debug).getResultCode());
        assertTrue(debug.isFinishing());
        shadowOf(game).receiveResult(started.intent, shadowOf(debug).getResultCode(), shadowOf(debug).getResultIntent());
        assertTrue(subSdkLog().contains("application init onActivityResult"));
        // One second later the devtool requests a permission with code 130 and toasts the end of
        // the test.
        later(1000);
        assertEquals(130, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals("测试结束, 请手动点击设备返回功能完善测试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsBridgeRequestsTheStoragePermission() {
        // noop must request nothing, so the last assertion is due to requestStoragePermission
        // alone.
        BRDevtool.getInstance().noop();
        assertNull(shadowOf(game).getLastRequestedPermission());
        BRDevtool.getInstance().requestStoragePermission();
        assertEquals(130, shadowOf(game).getLastRequestedPermission().requestCode);
    }
}
