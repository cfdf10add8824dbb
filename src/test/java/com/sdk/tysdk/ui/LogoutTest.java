/*
 * Covers the game's logout dialog. Each button is tried in turn: 再玩一会 only closes the dialog, the
 * gift and community buttons open the user centre on a gift tab or a web page, and logout reports
 * LoginOut to the game, finishes it, sends the user home and ends the process. logoutDialog() is
 * pressed anew for each step, because each button press closes the dialog or leaves the screen.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sdk.tysdk.SdkHost;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.utils.Ry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The game's "sdk logout": the logout dialog, its gift and community buttons, and logout -> the game's LoginOut -> exit. */
public class LogoutTest extends SdkHost {

    private Dialog logoutDialog() throws InterruptedException {
        press("sdk logout");
        // The dialog is taken as the latest one shown, so nothing else may open a dialog between
        // the press and this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void giftAndCommunityOpenTheUserCentreThenLogoutEndsTheGame() throws Exception {
        Dialog dialog = logoutDialog();
        dialog.findViewById(Ry.id.tysdkn_logout_consider_tv).performClick(); // 再玩一会
        assertFalse(dialog.isShowing());

        logoutDialog().findViewById(Ry.id.tysdkn_logout_gife).performClick(); // the 当前游戏 menu item on its gift tab
        TYActivity gifts = started(TYActivity.class);
        assertTrue(shown(gifts, CurrentGameFragment.class) != null && shown(gifts, GiftFragment.class) != null);

        logoutDialog().findViewById(Ry.id.tysdkn_logout_commni).performClick(); // the config's second back page
        WebViewFragment page = shown(started(TYActivity.class), WebViewFragment.class);
        assertEquals("http://127.0.0.1:18081/page/gift?token=" + TYAppService.token, shadowOf(page.mWebView).getLastLoadedUrl());

        // The token is kept before logout so that the server can be asked about this session
        // afterwards.
        String token = TYAppService.token;
        Dialog last = logoutDialog();
        // The logout click ends in System.exit(0), which stopExit catches and reports as that text
        // so the test can go on.
        assertEquals("System.exit(0)", stopExit(() -> last.findViewById(Ry.id.tysdkn_logout_logout).performClick()));
        // Only the init result and LoginOut reach the game during this test.
        assertEquals("[sdk initSuccess, sdk LoginOut]", heard().toString());
        assertTrue(game.isFinishing());
        assertFalse(TYFactory.getTYApi().isLogin());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Lets the logout request reach the server before its session is checked.
        network();
        assertFalse(sdkServer.isLoggedIn(token)); // logged out on the server too
    }
}
