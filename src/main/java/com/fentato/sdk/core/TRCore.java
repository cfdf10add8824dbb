/*
 * Shared login state; TYRSDK sets both fields on a successful login and clears them on logout.
 */
package com.fentato.sdk.core;

public class TRCore {

    /** 当前登录的平台用户, 未登录时为空 */
    public static String tianyuyou_uid = "";
    public static String tianyuyou_token = "";
}
