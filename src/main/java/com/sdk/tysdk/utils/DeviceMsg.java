/*
 * Snapshot of device and app details, taken once in the constructor from an activity: the
 * ANDROID_ID setting, Build constants, package info and display size. The fields are public and
 * the class is Serializable, so an instance can be serialized as it stands.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.Serializable;

/**
 * 请求时带上的设备信息
 */
public class DeviceMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 设备标识 (ANDROID_ID) */
    public String deviceId;
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
    public String packageName;
    public String appVersion;
    /** 屏幕 宽x高 */
    public String screen;

    public DeviceMsg(Activity activity) {
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, so an empty string keeps the field non-null.
        if (deviceId == null) {
            deviceId = "";
        }
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        packageName = activity.getPackageName();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            // If the package lookup throws, the version is left empty rather than null.
            appVersion = "";
        }
        // Screen size in pixels, width first, for example "1080x2340".
        screen = DimensionUtil.getWidth(activity) + "x" + DimensionUtil.getHeight(activity);
    }
}
