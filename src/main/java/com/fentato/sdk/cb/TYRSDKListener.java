/*
 * Game-side listener stored by TYRSDK.TYRInit; every result setter in TYRSDK reports through it
 * without a null check, so TYRInit must run first.
 */
package com.fentato.sdk.cb;

import com.fentato.sdk.bean.TYRLoginBean;
import com.fentato.sdk.bean.TYRPayBean;

public interface TYRSDKListener {

    /** 1 = 初始化成功, 0 = 初始化失败 */
    void onInitChange(int code, String msg);

    /** 2 = 登录成功, 3 = 登录失败 */
    void onLoginChange(int code, TYRLoginBean tyrLoginBean);

    /** 已登录时登录了另一个账号 */
    void onSwitchAccount(TYRLoginBean tyrLoginBean);

    /** 4 = 支付成功, 5 = 支付未成功 */
    void onPayResult(int code, TYRPayBean tyrPayBean);

    /**
     * Called by TYRSDK.setLogout after the shared login state is cleared.
     */
    void onLogout();
}
