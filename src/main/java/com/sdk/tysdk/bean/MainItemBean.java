/*
 * A menu entry: its action, URL, text, and two pairs of background and text colour, one for the
 * normal state and one for the selected state. All fields are strings except selected. selected is
 * the only field with a setter, so it is the one value callers change.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/** 用户中心左侧菜单项 */
public class MainItemBean implements Serializable {
    private String action;
    private String actionurl;
    private String content;
    private String normalbg;
    private String nortextcolor;
    private String selectbg;
    private String seltextcolor;
    private String state;
    private boolean selected;

    public String getAction() {
        return action;
    }

    public String getActionurl() {
        return actionurl;
    }

    public String getContent() {
        return content;
    }

    public String getNormalbg() {
        return normalbg;
    }

    public String getNortextcolor() {
        return nortextcolor;
    }

    public String getSelectbg() {
        return selectbg;
    }

    public String getSeltextcolor() {
        return seltextcolor;
    }

    public String getState() {
        return state;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
