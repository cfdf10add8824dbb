/*
 * Records uncaught exceptions for the whole process. toWork installs a single instance as the
 * default handler and remembers whatever handler was set before it. Each crash is logged and
 * appended to a file in app-private storage. It is then passed on to that earlier handler, so the
 * usual crash behavior still happens.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 未捕获异常: 记到日志和 files/tysdk_crash.log, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler sInstance;
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
        // Captured once, when toWork first runs, so it is the handler that was in place at that
        // moment.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized void toWork(Context context) {
        if (sInstance != null) {
            return;
        }
        // The application context is kept so the handler, which lives for the rest of the process,
        // holds no activity.
        sInstance = new CrashHandler(context.getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(sInstance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = System.currentTimeMillis() + " " + thread.getName() + "\n" + Log.getStackTraceString(ex) + "\n";
        Log.e(TAG, trace);
        try {
            // The file is opened in append mode, so reports from successive crashes build up in
            // one file.
            FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), "tysdk_crash.log"), true);
            out.write(trace.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e(TAG, "write crash log: " + e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
