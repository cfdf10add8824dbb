package com.weltania.android.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alipay.sdk.app.PayTask;
import com.fentato.sdk.core.TRCore;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.utils.Ry;
import com.kyzh.sdk2.init.KyzhLib;
import com.weltania.android.core.ChannelConfig;
import com.weltania.android.core.ChannelManager;
import com.weltania.devtools.Provider;
import com.weltania.host.GameActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import release.ReleaseServer;
import tysdkserver.SdkServer;

/** Shared setup: the stand-in servers and devtools provider, the app launched to the game, presses and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {

    protected Provider devtools;
    protected SplashActivity splash;
    protected ActivityController<GameActivity> gameController;
    protected GameActivity game;
    protected SdkServer sdkServer;

    @Before
    public void startHost() throws Exception {
        ReleaseServer.start(18080);
        ReleaseServer.gameKeys.put(ChannelConfig.getParams("TYGameId", ""), ChannelConfig.getParams("TYGameKey", ""));
        ReleaseServer.users.clear();
        KyzhLib.paid = false;
        PayTask.paid = false;
        KyzhLib.loginError = null;
        KyzhLib.roles.clear();
        TRCore.tianyuyou_uid = ""; // a fresh process: no platform user yet
        devtools = Robolectric.setupContentProvider(Provider.class, "com.weltania.devtools.Provider");
        sdkServer = SdkServer.start();
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        PreferencesUtils.putAGREESPlash(RuntimeEnvironment.getApplication(), agreedBefore());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (!agreedBefore())
            agree();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        game = (gameController = Robolectric.buildActivity(GameActivity.class, next).setup()).get();
    }

    /** Whether the privacy agreement was agreed in an earlier run (then the splash skips it). */
    protected boolean agreedBefore() {
        return true;
    }

    /** The splash's privacy agreement from the SDK server's config: its 5 s countdown, then 同意协议. */
    protected void agree() throws InterruptedException {
        agreement().findViewById(Ry.id.tysdkn_logout_consider_tv).performClick();
    }

    /** The agreement dialog once shown and its countdown over. */
    protected Dialog agreement() throws InterruptedException {
        Dialog dialog = null;
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        later(5000);
        return dialog;
    }

    @After
    public void stopSdkServer() {
        sdkServer.stop();
    }

    @AfterClass
    public static void stopServers() {
        ReleaseServer.stop();
    }

    /** The account id the sign-in stand-in gives this device, known to the release stand-in (verified or not). */
    protected String addUser(boolean verified) {
        String uid = KyzhLib.accountId(RuntimeEnvironment.getApplication());
        ReleaseServer.users.put(uid, verified ? new String[]{"Zhang San", "110101199001011234", "pi-" + uid} : new String[0]);
        return uid;
    }

    protected List<Button> controls() {
        List<Button> buttons = new ArrayList<>();
        collect(game.getWindow().getDecorView(), buttons);
        return buttons;
    }

    private static void collect(View view, List<Button> out) {
        if (view instanceof Button)
            out.add((Button) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Presses the game's control labelled label; returns what the game heard from it. */
    protected List<String> press(String label) throws InterruptedException {
        for (Button button : controls())
            if (button.getText().toString().equals(label))
                return press(button);
        throw new AssertionError("no control " + label);
    }

    protected List<String> press(Button button) throws InterruptedException {
        int before = heard().size();
        button.performClick();
        settle();
        List<String> all = heard();
        return all.subList(before, all.size());
    }

    /** Runs the main looper until network calls are done and nothing new was heard for 300 ms (10 s at most). */
    protected void settle() throws InterruptedException {
        String last = null;
        long quietSince = System.currentTimeMillis(), end = quietSince + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = game.results.getText().toString();
            if (!now.equals(last) || ChannelManager.getChannel().getOkHttp().dispatcher().runningCallsCount() > 0) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, its clock going with real time, until done holds (network answers come back on it; 10 s at most). */
    protected void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            later(10);
        if (!done.getAsBoolean())
            throw new AssertionError("not reached");
    }

    /** Advances the main looper's clock (posted delays). */
    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected List<String> heard() {
        String text = game.results.getText().toString();
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    /** What the sub-SDK plug-ins logged through TYRL. */
    protected List<String> subSdkLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TYRL"))
            out.add(item.msg);
        return out;
    }

    /** Devtool rows whose tag path (e.g. "event/onUpRole") is path. */
    protected long rows(String path) {
        return devtools.rows.stream().filter(r -> r.startsWith(path + " ")).count();
    }
}
