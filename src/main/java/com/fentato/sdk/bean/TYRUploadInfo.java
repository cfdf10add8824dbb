/*
 * Role data the game reports through TYRSDK.reportedRoleInfo, which passes the object unchanged to
 * the submit plugin. type tells which of the five UserUploadType events the report describes; the
 * remaining fields are plain text chosen by the game.
 */
package com.fentato.sdk.bean;

import com.fentato.sdk.constan.UserUploadType;

public class TYRUploadInfo {

    /**
     * Null unless the game calls setType; nothing here sets a default.
     */
    private UserUploadType type;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String zoneid;
    private String zonename;
    /**
     * Balance, level and vip are Strings, so numeric values must be formatted by the caller.
     */
    private String balance;
    private String vip;
    /**
     * Has a setter but no getter in this class.
     */
    private String partyname;

    public UserUploadType getType() {
        return type;
    }

    public void setType(UserUploadType type) {
        this.type = type;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getZonename() {
        return zonename;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }
}
