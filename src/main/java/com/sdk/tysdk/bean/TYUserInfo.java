/*
 * Logged-in user details. The fields are read-only except the avatar, the only one with a setter.
 * loginbean carries the user's sub-accounts.
 */
package com.sdk.tysdk.bean;

/** 登录用户的信息 */
public class TYUserInfo {
    private String uid;
    private String name;
    private String identity;
    private String avatar;
    private String nickname;
    private String phone;
    /** 实名状态: 0 未认证, 1 已认证, 2 审核中, 3 认证失败 */
    private int real;
    /** 未读消息数 */
    private int message;
    private Loginbean loginbean;
    /** 登录时服务端给的 token */
    private String token;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The only setter, so the avatar can be updated locally without reloading the user.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getReal() {
        return real;
    }

    public int getMessage() {
        return message;
    }

    public Loginbean getLoginbean() {
        return loginbean;
    }

    public String getToken() {
        return token;
    }
}
