package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.FloatWindowUtils;
import com.sdk.tysdk.utils.Ry;
import com.weltania.android.platform.GameHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The game stand-in with the SDK initialised and tytest logged in (through NetHandler: login is not what these tests check). */
public abstract class SdkHost extends GameHost {

    @Before
    public void logIn() throws Exception {
        press("sdk init");
        assertEquals(null, login("tytest", "123456"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs in through NetHandler: the error message, or null once logged in. */
    public static String login(String account, String password) throws InterruptedException {
        final String[] answer = new String[2];
        NetHandler.login(account, password, new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo info) {
                answer[0] = "ok";
            }

            @Override
            public void onFail(OnetError error) {
                answer[0] = "failed";
                answer[1] = error.getMsg();
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[1];
    }

    /** Runs a NetHandler request a test needs first (not the call under test) and waits for its success. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void done(Consumer<NewNetCallBack> request) throws Exception {
        final boolean[] ok = new boolean[1];
        request.accept(new NewNetCallBack() {
            @Override
            public void onSuccess(Object o) {
                ok[0] = true;
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
        waitFor(() -> ok[0]);
    }

    /** Windows, subscribers and singletons the SDK keeps in statics, gone before the next test. */
    @After
    public void closeWindows() {
        ReflectionHelpers.setStaticField(TYEvent.class, "defaultInstance", null);
        Dialogs.cleanDialog();
        FloatWindowUtils.closeFloatWindow();
        FloatWindowUtils.stop();
        ReflectionHelpers.setStaticField(FloatWindowView.class, "windowView", null);
    }

    /** Runs the main looper until done holds (network answers come back on it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", done.getAsBoolean());
    }

    /** Lets network calls in flight answer. */
    public static void network() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity the app started last, created and resumed (Robolectric only records starts). */
    public static <A extends Activity> A started(Class<A> type) throws InterruptedException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        network();
        return activity;
    }

    /** The user centre the game's "sdk main view" opens. */
    protected TYActivity centre() throws InterruptedException {
        press("sdk main view");
        TYActivity centre = started(TYActivity.class);
        ((ListView) centre.findViewById(Ry.id.tysdkn_main_left_lisview)).performItemClick(null, 0, 0); // 我的: it opens on a new message's screen
        network();
        return centre;
    }

    /** The screen this intent starts, once the system has made it again (after a rotation or a restore). */
    public static TYActivity recreated(Intent intent) throws InterruptedException {
        ActivityController<TYActivity> screen = Robolectric.buildActivity(TYActivity.class, intent).setup();
        network();
        screen.recreate();
        network();
        return screen.get();
    }

    /** The activity's fragments and those inside them (a ViewPager's pages). */
    public static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++)
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        return all;
    }

    /** The shown (not hidden) fragment of this type. */
    public static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        for (Fragment f : fragments(activity))
            if (type.isInstance(f) && f.isVisible())
                return type.cast(f);
        throw new AssertionError("not shown: " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(Fragment fragment, int id) {
        return (V) fragment.getView().findViewById(id);
    }

    /** The intent activity started for this request code (earlier starts skipped). */
    protected static Intent forResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        do started = shadowOf(activity).getNextStartedActivityForResult(); while (started.requestCode != requestCode);
        return started.intent;
    }

    /**
     * Runs action and stops a System.exit in it (Robolectric lets it end the test JVM): returns "System.exit(status)"
     * when it was called, else null.
     */
    @SuppressWarnings("removal")
    public static String stopExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Shows a window the SDK adds (the float button): Robolectric leaves windows other than activities' invisible. */
    public static void showWindow(View view) {
        ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    }

    /** A finger's tap on view: down and up in place, then the click and the redraw it brings. */
    public static void tap(View view) throws InterruptedException {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        network();
    }

    /** Answers the album the SDK opened (PhotoHandler) with an image. */
    protected static void album(Activity activity) throws InterruptedException {
        Intent album = forResult(activity, 4702);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(image));
        network();
    }
}
