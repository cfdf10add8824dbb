/*
 * Checks and requests the storage and camera permissions through the support library, and sends
 * Android 11 and later toward the all-files-access setting. The request methods only start the
 * system dialog. Results arrive in the activity's onRequestPermissionsResult under the given
 * request code.
 */
package com.sdk.tysdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查与申请
 */
public class PermissionUtil {

    /**
     * 可读写共享存储: 有存储权限, 或 Android 11 起有"所有文件访问"权限
     */
    public static boolean canREAD_WRITE(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Level 30 is Android 11. isExternalStorageManager exists only from that level on, so the
        // version test has to run first.
        return Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager();
    }

    public static boolean canCAMERA(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions_EXTERNAL_STORAGE(Activity activity, int requestCode) {
        // Read and write are requested together, while canREAD_WRITE looks at the write permission
        // alone.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestPermissions_CAMERA(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Android 11 起的"所有文件访问"权限: "1" 打开设置页去开启, 其它只提示
     */
    public static void checkAllFilesAccess(Activity activity, String type) {
        if (Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()) {
            return;
        }
        if ("1".equals(type)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.show(activity, "请在设置中开启所有文件访问权限");
            }
        } else {
            AppUtils.show(activity, "请在设置中开启所有文件访问权限");
        }
    }
}
