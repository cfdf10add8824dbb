/*
 * Resets each user session field in TYAppService to an empty value and takes down the floating
 * button.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import com.sdk.tysdk.ui.TYAppService;

/**
 * 本地退出登录: 清掉当前用户的会话数据并收起悬浮窗 (SDK初始化状态保留, 可直接再登录)
 */
public class UserStatasUtils {

    public static void logout(Context context) {
        TYAppService.token = null;
        TYAppService.tyuserinfo = null;
        // Reset to "" rather than null, so code that reads it gets an empty string.
        TYAppService.mem_id = "";
        TYAppService.small_mem_id = null;
        TYAppService.usermoney = null;
        TYAppService.usertyb = null;
        TYAppService.nickname = null;
        TYAppService.avatar = null;
        TYAppService.coupon_num = null;
        TYAppService.integral = null;
        TYAppService.hasnewnotice = false;
        TYAppService.isBindPhone = false;
        TYAppService.hassetpaypassword = 0;
        TYAppService.pay_pwd_free = 0;
        // Runs before stop, while the manager still exists to remove the view. stop then nulls the
        // manager, so the next open builds a new one.
        FloatWindowUtils.closeFloatWindow();
        FloatWindowUtils.stop();
    }
}
