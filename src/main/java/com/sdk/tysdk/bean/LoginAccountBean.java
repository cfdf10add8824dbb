/*
 * Holds a list of username strings, which is null when no list was given.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 同一手机/密码下的账号列表 */
public class LoginAccountBean {
    private List<String> username;

    public List<String> getUsername() {
        return username;
    }
}
