/*
 * Static helpers around the Application that init stores: the app name, toasts, main-thread
 * scheduling through Worker, opening the configured game activity, MD5 and number conversion.
 * getAppName and longToast need init to have run, and toGameMain needs ChannelConfig to be loaded.
 */
package com.weltania.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltania.android.core.ChannelConfig;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;

public class BRUtils {

    private static Application application;

    /** 在主线程运行的任务, 异常只记录 */
    public static abstract class Worker implements Runnable {

        @Override
        public final void run() {
            try {
                onRunning();
            } catch (Throwable e) {
                BRLogger.w(e);
            }
        }

        protected abstract void onRunning() throws Throwable;
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    /**
     * Null, zero-length text, empty collections, empty maps and zero-length arrays count as empty.
     * Anything else, including 0 or false, does not.
     */
    public static boolean isEmpty(Object object) {
        if (object == null)
            return true;
        if (object instanceof CharSequence)
            return ((CharSequence) object).length() == 0;
        if (object instanceof Collection)
            return ((Collection<?>) object).isEmpty();
        if (object instanceof Map)
            return ((Map<?, ?>) object).isEmpty();
        if (object.getClass().isArray())
            return Array.getLength(object) == 0;
        return false;
    }

    public static void mainThread(Worker worker) {
        // On the main thread the worker runs at once, before mainThread returns; otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper())
            worker.run();
        else
            new Handler(Looper.getMainLooper()).post(worker);
    }

    public static void postDelayed(Worker worker, long delayMillis) {
        // Always queued, even when called from the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(worker, delayMillis);
    }

    public static void longToast(final String msg) {
        mainThread(new Worker() {
            @Override
            protected void onRunning() throws Throwable {
                Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** 打开游戏主界面(设置中的 gameMain)并关闭当前界面 */
    public static void toGameMain(Activity activity) {
        Intent intent = new Intent();
        // The class name comes from gameMain in the config and is resolved within this app's
        // package.
        intent.setClassName(activity, ChannelConfig.getGameMain());
        activity.startActivity(intent);
        activity.finish();
    }

    /** 32位小写 MD5 */
    public static String getLongMd5(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 hex digits,
            // so a digest starting with a zero byte keeps its leading zeros. A null src also ends
            // in IllegalStateException.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 金额等数值取整 */
    public static int fmtInt(Object value) {
        // Goes through text, so 12, "12" and 12.0 all give 12. Fractions are cut toward zero (6.99
        // gives 6, -1.5 gives -1), and values beyond int are clamped to its limits. Null or
        // non-numeric input throws NumberFormatException.
        return Double.valueOf(String.valueOf(value)).intValue();
    }
}
