/*
 * Holds the paying player's zone and role ids; TYRSDK.pay fills zoneid from the order's serverId
 * and roleid from its roleid.
 */
package com.fentato.sdk.bean;

public class TYRCPUI {

    private String zoneid;
    private String roleid;

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }
}
