/*
 * Holds uid, username and token in public mutable fields. The constructor stores them as given,
 * without checks.
 */
package com.sdk.tysdk.bean;

/** 登录成功后交给游戏的参数 */
public class LoginSucParam {
    public String uid;
    public String username;
    public String token;

    public LoginSucParam(String uid, String username, String token) {
        this.uid = uid;
        this.username = username;
        this.token = token;
    }
}
