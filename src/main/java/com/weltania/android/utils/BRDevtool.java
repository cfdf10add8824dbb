/*
 * Sends debug records about the running game to a separate devtools app through that app's content
 * provider, and opens that app's debug screen at startup. Every record passes through
 * insertRecord, which builds numbered data[n] values with buildValues and inserts them under a URI
 * made from the record type and a tag. If the debug screen cannot be started, the instance is
 * disabled and every logging call returns without doing anything. The third record tagged onUpRole
 * schedules a one-off test that opens DebugActivity for a result and then requests storage
 * permission. Two methods are exposed to WebView JavaScript.
 */
package com.weltania.android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.weltania.android.BRApplication;
import com.weltania.android.core.ActivityTracker;
import com.weltania.android.core.ChannelConfig;
import com.weltania.android.core.ChannelManager;

import java.lang.reflect.Field;

public class BRDevtool {

    private static final String DEVTOOLS_PACKAGE = "com.weltania.devtools";

    private static final String AUTHORITY_URI = "content://" + DEVTOOLS_PACKAGE + ".Provider";

    private static final String TYPE_CODE = "code";
    private static final String TYPE_EVENT = "event";

    private static BRDevtool instance;

    private String packageName = "";
    private String appName = "";

    /**
     * Cleared only when the constructor fails. The record methods and the caller lookups check it
     * before doing any work.
     */
    private boolean enabled = true;

    /**
     * Counts records tagged onUpRole, and the debug test is scheduled when this reaches exactly 3.
     */
    private int onUpRoleCount = 0;

    private ContentResolver resolver;

    /**
     * Set once, when the test is scheduled. While it is non-empty, no further test can be
     * scheduled.
     */
    private BRUtils.Worker debugWorker;

    public static BRDevtool getInstance() {
        // Creates the instance lazily with the application from BRUtils.getApplication the first
        // time it is needed.
        if (BRUtils.isEmpty(instance))
            init(BRUtils.getApplication());
        return instance;
    }

    /**
     * Runs when init is called, and each init builds a new instance, opening the debug screen
     * again.
     */
    private BRDevtool(Application application) {
        try {
            Intent intent = new Intent();
            intent.setClassName(DEVTOOLS_PACKAGE, "com.weltania.devtools.ui.DebugActivity");
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an Application
            // context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);

            resolver = application.getContentResolver();
            packageName = application.getPackageName();
            appName = BRUtils.getAppName();

            // Runs two seconds later, by which time init has assigned instance, so getInstance()
            // inside returns this object.
            BRUtils.postDelayed(new BRUtils.Worker() {
                @Override
                protected void onRunning() throws Throwable {
                    if (application instanceof BRApplication)
                        onLoad(true);
                    logEvent("WeltaNia", "9.6.2");
                    // getDeclaredField finds only fields declared on the exact channel class, not
                    // on its superclasses. field.get(null) works only for a static field, and any
                    // failure is just logged.
                    try {
                        // 通过反射读取当前渠道类的 TAG
                        Field field = ChannelManager.getChannel().getClass().getDeclaredField("TAG");
                        field.setAccessible(true);
                        getInstance().logEvent("Channel", field.get(null), ChannelConfig.getChannelDetail());
                    } catch (Throwable e) {
                        BRLogger.w(e);
                    }
                }
            }, 2000L);
        } catch (Throwable e) {
            // Reached when the activity start or any later setup step throws. With enabled false,
            // the record methods skip the resolver, which may still be unset.
            enabled = false;
            BRLogger.w(e);
        }
    }

    public static void init(Application application) {
        // Replaces any existing instance, without checking whether one already exists.
        instance = new BRDevtool(application);
    }

    public void logEvent(String tag, Object... args) {
        // args is passed straight through as the varargs array, so logEvent("Channel", a, b)
        // stores a as data[3] and b as data[4].
        insertRecord(TYPE_EVENT, tag, args);
    }

    public void logEventWithCaller(Object... args) {
        // The tag is the name of the method that called this one. That caller's caller's class and
        // method name, plus the wrapped args array, follow as data values.
        insertRecord(TYPE_EVENT, getCallerMethodName(0), getCallerClassName(1), getCallerMethodName(1), args);
    }

    public void logCode(Object... args) {
        // Works the same way with type code. When onLoad calls it, the tag becomes "onLoad" and
        // checkState ends up after the two caller names.
        insertRecord(TYPE_CODE, getCallerMethodName(0), getCallerClassName(1), getCallerMethodName(1), args);
    }

    public boolean isEnabled() {
        return enabled;
    }

    private String getCallerClassName(int depth) {
        if (!isEnabled())
            return "";
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        // Index 0 is this helper and index 1 is logCode or logEventWithCaller, so depth+2 skips
        // both. Depth 0 gives the logging method's caller, and depth 1 gives that caller's caller.
        return stacks[depth + 2].getClassName();
    }

    private String getCallerMethodName(int depth) {
        if (!isEnabled())
            return "";
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        return stacks[depth + 2].getMethodName();
    }

    private Uri buildUri(String key, String tag) {
        // The path is the authority, then the type, then the tag. For example, type event with tag
        // Channel gives the path event/Channel.
        return Uri.parse(String.format("%s/%s/%s", AUTHORITY_URI, key, tag));
    }

    private boolean isPrimitive(Object object) {
        // Boxed primitives and Strings are stored as plain text, and every other value is stored
        // as JSON by BRJson.
        return object instanceof Integer ||
                object instanceof Byte ||
                object instanceof Long ||
                object instanceof Double ||
                object instanceof Float ||
                object instanceof Character ||
                object instanceof Short ||
                object instanceof String ||
                object instanceof Boolean;
    }

    private ContentValues buildValues(Object... args) {
        ContentValues values = new ContentValues();
        int index = 0;
        // The first three slots always hold the timestamp, the package name and the app name, so
        // caller data starts at data[3].
        values.put(String.format("data[%d]", index ++), System.currentTimeMillis());
        values.put(String.format("data[%d]", index ++), packageName);
        values.put(String.format("data[%d]", index ++), appName);
        for (int i = 0; i < args.length; i++) {
            // Empty arguments are skipped without using up an index, so later values shift down.
            if (BRUtils.isEmpty(args[i]))
                continue;
            String key = String.format("data[%d]", index ++);
            if (isPrimitive(args[i]))
                values.put(key, String.valueOf(args[i]));
            else if (args[i] instanceof Object[]) {
                // 数组参数展开为连续的 data 项
                index--;
                // The slot reserved above is given back before the loop, so the array's elements
                // fill consecutive indexes with no gap. For {"x", {1, 2}}, this gives data[3]="x",
                // data[4]="1", data[5]="2". Elements are not checked for emptiness.
                Object[] subArgs = (Object[]) args[i];
                for (Object subArg : subArgs) {
                    String subKey = String.format("data[%d]", index ++);
                    if (isPrimitive(subArg))
                        values.put(subKey, String.valueOf(subArg));
                    else
                        values.put(subKey, BRJson.toJson(subArg));
                }
            } else
                values.put(key, BRJson.toJson(args[i]));
        }
        return values;
    }

    private void insertRecord(String type, String tag, Object... args) {
        try {
            if (!isEnabled())
                return;
            resolver.insert(buildUri(type, tag), buildValues(args));
            // Only records tagged onUpRole go on to the debug-test counter.
            if (!"onUpRole".equals(tag))
                return;
            onUpRoleCount++;
            // Returns unless no test has been scheduled yet and this is exactly the third onUpRole
            // record. The count keeps rising past 3, so the test can run only once per instance.
            if (!BRUtils.isEmpty(debugWorker) || onUpRoleCount != 3)
                return;
            BRUtils.postDelayed(debugWorker = buildDebugWorker(), 3000L);
            BRUtils.longToast("3s后将进行测试, 5s内请勿操作游戏");
        } catch (Throwable e) {
            // Any failure in insert or scheduling is logged and swallowed, so logging never throws
            // to the caller.
            BRLogger.w(e);
        }
    }

    private void onLoad(boolean checkState) {
        // The resulting tag is "onLoad", taken from the stack, and checkState is the only argument
        // data.
        logCode(checkState);
    }

    /**
     * JavaScript bridge methods run off the main thread, so any work is posted with
     * BRUtils.mainThread. This one posts an empty task.
     */
    @JavascriptInterface
    public void noop() {
        BRUtils.mainThread(new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {

            }
        });
    }

    @JavascriptInterface
    public void requestStoragePermission() {
        BRUtils.mainThread(new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {
                Activity activity = ActivityTracker.getCurrentActivity();
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Activity.requestPermissions exists only from API 23 (M), so older devices get a
                // toast instead. The result comes back to the current activity with request code
                // 130.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    activity.requestPermissions(PERMISSIONS, 130);
                else {
                    BRUtils.longToast("请使用Android版本高于6.0设备测试该功能.");
                }
            }
        });
    }

    private BRUtils.Worker buildDebugWorker() {
        // The activity is captured when the test is scheduled, three seconds before it runs, and
        // is used for both steps.
        Activity activity = ActivityTracker.getCurrentActivity();
        BRUtils.Worker worker = new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    activity.requestPermissions(PERMISSIONS, 130);
                else {
                    BRUtils.longToast("请使用版本高于6.0的设备测试该功能.");
                }
                BRUtils.longToast("测试结束, 请手动点击设备返回功能完善测试");
            }
        };
        return new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {
                Intent intent = new Intent(activity, DebugActivity.class);
                // DebugActivity finishes at once with RESULT_OK, so the captured activity receives
                // onActivityResult with request code 130.
                activity.startActivityForResult(intent, 130);
                // The permission request is delayed one second, so it comes after the result
                // round-trip.
                BRUtils.postDelayed(worker, 1000L);
            }
        };
    }

    /**
     * Finishes as soon as it is created, and returns RESULT_OK with an empty Intent to whoever
     * started it for a result.
     */
    public static class DebugActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

}
