/*
 * Has setters only and no getters, so its values can only be read by code that reads the fields
 * directly, such as a serializer. Fields never set stay null, and game_id stays 0.
 */
package com.sdk.tysdk.bean;

/** 打开平台App时传过去的参数 */
public class StartAppJson {
    private String activity;
    private String uid;
    private int game_id;
    private String phoneNumber;
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
