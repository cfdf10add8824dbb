/*
 * Serializable holder for an announcement's title and content. Nothing in the class sets them, so
 * they are filled only by code that writes the fields directly.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/** 登录后弹出的游戏公告 */
public class GameAdbean implements Serializable {
    private String adtitle;
    private String adcontent;

    public String getAdtitle() {
        return adtitle;
    }

    public String getAdcontent() {
        return adcontent;
    }
}
