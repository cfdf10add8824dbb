/*
 * Reads the app version into TYAppService.version. Then, when storage access is granted, it writes
 * appid, agentid, package, version and SDK version as JSON to a per-package file on shared
 * storage. requestPermissions_configAndSaveData asks for the storage permission when it is
 * missing. In that branch this method saves nothing.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.os.Environment;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.ui.TYAppService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 记下游戏版本, 并把本游戏的SDK信息存到共享存储的 tyysdk/sdkinfo/包名.txt (有读写权限时)
 */
public class SdkInfoUtil {

    public static void configAndSaveData(Activity activity) {
        try {
            // The version is stored even when saving is later skipped for lack of permission.
            TYAppService.version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            TYLog.e("configAndSaveData: " + e);
        }
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            return;
        }
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "tyysdk/sdkinfo");
            // If mkdirs returns false and the folder still does not exist, the folder could not be
            // made and saving stops.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            JSONObject info = new JSONObject();
            info.put("appid", TYAppService.appid);
            info.put("agentid", TYAppService.agentid);
            info.put("package", activity.getPackageName());
            info.put("version", TYAppService.version);
            info.put("sdkver", TYSDKManager.getInstance().getSDKVer());
            // The file is not opened in append mode, so each call replaces the earlier file.
            FileOutputStream out = new FileOutputStream(new File(dir, activity.getPackageName() + ".txt"));
            out.write(info.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            TYLog.e("configAndSaveData: " + e);
        }
    }

    /**
     * 没有读写权限时先申请, 有则直接保存
     */
    public static void requestPermissions_configAndSaveData(Activity activity, int requestCode) {
        if (PermissionUtil.canREAD_WRITE(activity)) {
            configAndSaveData(activity);
        } else {
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, requestCode);
        }
    }
}
