/*
 * Three public string fields set by the caller. Nothing here checks them.
 */
package com.sdk.tysdk.bean;

/** 游戏初始化SDK时传入的参数 */
public class TYParam {
    public String TY_APPID;
    public String TY_CLIENTID;
    public String TY_CLIENTKEY;
}
