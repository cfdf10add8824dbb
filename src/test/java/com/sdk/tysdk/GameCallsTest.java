/*
 * Presses the game's buttons with tytest logged in and checks what reaches sdkServer, the SDK's
 * statics, the toasts and the lines the game heard. Server work ends asynchronously, so results
 * are polled with waitFor.
 */
package com.sdk.tysdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sdk.tysdk.fragment.AddIDFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.UserStatasUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The game stand-in's setInfo, real-name, status and switch calls, and an expired login, with tytest logged in. */
public class GameCallsTest extends SdkHost {

    @Test
    public void setInfoReachesTheServerAsMapAndAsJson() throws Exception {
        press("sdk setInfo");
        // Polls because the role exists on the server only after the request completes.
        waitFor(() -> sdkServer.role("tytest").containsKey("roleid"));
        Map<String, String> role = sdkServer.role("tytest");
        // The four fields are joined into one string so that a failure shows them all together.
        assertEquals("r1001 hero 10 s1", role.get("roleid") + " " + role.get("rolename") + " " + role.get("rolelevel") + " " + role.get("serverid"));
        // setInfo also keeps the server id in TYAppService's static server_id.
        assertEquals("s1", TYAppService.server_id);
        press("sdk setInfo json");
        // The JSON call is recognised by the level it sends: 11, where the map call sent 10.
        waitFor(() -> "11".equals(sdkServer.role("tytest").get("rolelevel")));
    }

    @Test
    public void statusAndRealNameFollowTheSession() throws Exception {
        // Before a real name is set, realName answers two empty fields, and status reports init,
        // login and the SDK version.
        assertEquals(asList("sdk status[init true, login true, v5.2.7]", "sdk realName[, ]"),
                asList(press("sdk status").get(0), press("sdk realname").get(0)));
        // Sets the real name through NetHandler with the session token, without going through the
        // game's buttons.
        done(cb -> NetHandler.realName(TYAppService.token, "张三", "11010519491231002X", cb));
        assertEquals(asList("sdk realName[张三, 11010519491231002X]"), press("sdk realname"));
        UserStatasUtils.logout(game);
        // After logout, realName answers null instead of the stored name.
        assertEquals(asList("sdk status[init true, login false, v5.2.7]", "sdk realName null"),
                asList(press("sdk status").get(0), press("sdk realname").get(0)));
    }

    @Test
    public void aSubAccountSwitchReachesBothSwitchListeners() throws Exception {
        press("sdk switch listeners");
        TYActivity.newInstanceSwitchFrg(game, AddIDFragment.TAG, ""); // as the float menu's 小号管理
        TYActivity centre = started(TYActivity.class);
        ListView subs = view(shown(centre, AddIDFragment.class), Ry.id.tysdkn_add_id_rl);
        // Picks the second sub-account row, then confirms in the dialog it opens.
        subs.performItemClick(subs.getAdapter().getView(1, null, subs), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(Ry.id.tysdkn_dialog_confirm).performClick();
        waitFor(() -> heard().contains("sdk onSwitchAccount"));
        // Both switch listeners fire, onSwitchUser first, as the last two lines heard. The switch
        // also logs out and closes the account centre.
        assertEquals(asList("sdk onSwitchUser", "sdk onSwitchAccount"), heard().subList(heard().size() - 2, heard().size()));
        assertFalse(TYFactory.getTYApi().isLogin());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void anExpiredLoginMakesTheGameLogOut() throws Exception {
        press("sdk login"); // the game's NeedLogoutCallBack
        // Closes the dialog that the login left in front.
        ShadowDialog.getLatestDialog().dismiss();
        sdkServer.reset(); // the server forgot the session
        press("sdk setInfo");
        waitFor(() -> "登录过期,游戏将在2s后退出".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the delayed forced logout run before the game's log is checked.
        later(2000);
        assertTrue(heard().contains("sdk onLoginOut"));
        assertFalse(TYFactory.getTYApi().isLogin());
    }
}
