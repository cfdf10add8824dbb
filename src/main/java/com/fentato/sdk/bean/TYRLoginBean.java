/*
 * Login result a plugin reports back: TYRSDK copies sID and token into the shared login state, and
 * sID decides whether a new login counts as a switch of account.
 */
package com.fentato.sdk.bean;

public class TYRLoginBean {

    private String rawJson;
    private String token;
    private String sID;

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    @Override
    public String toString() {
        return "TYRLoginBean{rawJson=" + rawJson + ", token=" + token + ", sID=" + sID + "}";
    }
}
