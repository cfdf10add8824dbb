package com.weltania.android;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;

import com.fentato.sdk.core.TRCore;
import com.fentato.sdk.core.TYRSDK;
import com.kyzh.sdk2.init.KyzhLib;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.utils.Ry;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelManager;
import com.weltania.android.platform.GameHost;
import com.weltania.android.platform.SplashActivity;
import com.weltania.android.platform.TianYuYouChannel;
import com.weltania.host.GameActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import release.ReleaseServer;

/** The game stand-in's calls through the channel, TYRSDK, the qd plug-ins and the stand-ins. */
public class ChannelJobsTest extends GameHost {

    @Test
    public void startRunsTheApplicationAndLeadsFromTheSplashToTheGame() {
        assertTrue(ChannelManager.getChannel() instanceof TianYuYouChannel);
        // The application's attach hook is logged under the TYRL tag that subSdkLog collects, so
        // it ran before any test step.
        assertTrue(subSdkLog().contains("application init onAttachBaseContext"));
        // Setup built the game from the intent the splash started, so the splash must have
        // finished itself after starting it.
        assertTrue(splash.isFinishing());
        assertEquals(game, ActivityTracker.getCurrentActivity());
    }

    @Test
    public void theSplashAsksForThePrivacyAgreementUntilAgreed() throws Exception {
        // Storing the agreement flag as false makes each new splash show the dialog again. The
        // queued start intents are cleared so the null check below sees only what the declined
        // splash starts.
        PreferencesUtils.putAGREESPlash(game, false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // agreement() waits for the dialog and its 5 s countdown. This view declines, so the
        // splash must finish without starting anything.
        agreement().findViewById(Ry.id.tysdkn_logout_logout).performClick();
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SplashActivity agreed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // agree() clicks the other view, which must store the flag as true and start GameActivity.
        agree();
        assertTrue(agreed.isFinishing() && PreferencesUtils.getAGREESPlash(game));
        assertEquals(GameActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void init() throws Exception {
        assertEquals(asList("onInitSuccess[]"), press("init"));
    }

    @Test
    public void loginReportsTheIdentityThenSucceeds() throws Exception {
        String uid = addUser(true);
        assertEquals(asList("onIdentify[" + uid + ", Zhang San, 110101199001011234, pi-" + uid + ", unknown]",
                "onLoginSuccess[" + uid + "]"), press("login"));
        assertEquals(uid, TRCore.tianyuyou_uid);
    }

    @Test
    public void subSdkInitWithoutKeysFails() throws Exception {
        addUser(true);
        // Removing LOGIN_KEY from the sub-SDK parameters makes login fail with an empty reason
        // even though the user exists.
        TYRSDK.getSubSdkParam().remove("LOGIN_KEY");
        assertEquals(asList("onLoginFailure[]"), press("login"));
    }

    @Test
    public void failedSignInCanBeRetried() throws Exception {
        String uid = addUser(false);
        KyzhLib.loginError = "cancelled";
        assertEquals(asList("onLoginFailure[]"), press("login"));
        KyzhLib.loginError = null;
        assertEquals(asList("onLoginSuccess[" + uid + "]"), press("login"));
    }

    @Test
    public void releaseServerRefusesUnknownUserAndBadSign() throws Exception {
        assertEquals(asList("onLoginFailure[user not found]"), press("login"));
        addUser(true);
        ReleaseServer.gameKeys.put("1001", "another key");
        assertEquals(asList("onLoginFailure[sign error]"), press("login"));
    }

    @Test
    public void releaseServerUnreachable() throws Exception {
        addUser(true);
        ReleaseServer.stop();
        List<String> heard = press("login");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("onLoginFailure[") && !heard.get(0).equals("onLoginFailure[]"));
    }

    @Test
    public void logoutThenLoginAgainAndSwitchAccount() throws Exception {
        String uid = addUser(false);
        press("login");
        assertEquals(asList("onLogoutSuccess[]"), press("logout"));
        // Logout leaves the platform uid as the empty string, not null.
        assertEquals("", TRCore.tianyuyou_uid);
        assertEquals(asList("onLoginSuccess[" + uid + "]"), press("login"));
        // Clearing the kyzh preferences stands for another account on the device. Pressing login
        // while signed in then yields a logout line before the success for the new uid.
        RuntimeEnvironment.getApplication().getSharedPreferences("kyzh", 0).edit().clear().commit(); // another account
        String other = addUser(false);
        assertEquals(asList("onLogoutSuccess[]", "onLoginSuccess[" + other + "]"), press("login"));
    }

    @Test
    public void payIsUnpaidUntilBillingSaysPaid() throws Exception {
        addUser(false);
        press("login");
        assertEquals(asList("onPaymentFailure[]"), press("pay"));
        KyzhLib.paid = true;
        assertEquals(asList("onPaymentSuccess[]"), press("pay"));
    }

    @Test
    public void eachRoleEventIsPushedButNotAnEmptyOrNoneRoleId() throws Exception {
        addUser(false);
        press("login");
        // Each event is pushed once, so KyzhLib.roles gains one row per event. The first row holds
        // the fields GameActivity.role builds.
        for (WeltaNiaRole.Event event : WeltaNiaRole.Event.values())
            assertEquals(asList("onUpRoleSuccess[]"), press("role " + event));
        assertEquals(WeltaNiaRole.Event.values().length, KyzhLib.roles.size());
        assertEquals(asList("hero", "r1001", "10", "", "s1", "server 1"), asList(KyzhLib.roles.get(0)));
        // These ids skip press and go straight to ChannelManager.onUpRole, so settle() waits for
        // their callbacks. The row count stays put while success lines rise by two: such ids are
        // reported as successes without being pushed.
        for (String roleId : new String[]{"", "无"}) {
            WeltaNiaRole role = GameActivity.role(WeltaNiaRole.Event.online);
            role.setRoleId(roleId);
            ChannelManager.onUpRole(role);
        }
        settle();
        assertEquals(WeltaNiaRole.Event.values().length, KyzhLib.roles.size());
        assertEquals(WeltaNiaRole.Event.values().length + 2, heard().stream().filter(h -> h.equals("onUpRoleSuccess[]")).count());
    }

    @Test
    public void exitDialogCancelKeepsTheGame() throws Exception {
        // exit only shows the confirm dialog, so nothing is heard yet. The negative button must
        // dismiss it and leave the game running.
        assertEquals(emptyList(), press("exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getTitle().toString());
        press(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void withoutSubSdkExitTheGameExitsItself() throws Exception {
        // With no activity listener set, exit reports onExit and finishes the game.
        TYRSDK.getInstance().setIActivityListener(null);
        assertEquals(asList("onExit[]"), press("exit"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleActivityResultAndPermissionResultReachTheSubSdk() {
        // Setup already gave create, start and resume; the controller drives the remaining steps.
        // Each of the ten hooks must appear in the TYRL log.
        gameController.pause().stop().restart().destroy();
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        for (String hook : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onConfigurationChanged", "onActivityResult", "onRequestPermissionsResult"})
            assertTrue(hook, subSdkLog().contains("application init " + hook));
    }

    @Test
    public void floatingIsRecordedAndProtocolEnds() throws Exception {
        // Floating toggles give no callback, but each adds an event/onFloating devtool row.
        assertEquals(emptyList(), press("floating on"));
        assertEquals(emptyList(), press("floating off"));
        assertEquals(2, rows("event/onFloating"));
        assertEquals(asList("onProtocolEnd[true]"), press("protocol"));
    }
}
