/*
 * Order details the game fills before calling TYRSDK.pay. Only serverId, roleid, cporder_sn,
 * product_name and amount have getters, and these five are what pay copies into the request for
 * the pay plugin. The other fields have setters only and are not read by pay, so setting them does
 * not change what the plugin receives.
 */
package com.fentato.sdk.bean;

public class TYRPayGameParams {

    private String roleid;
    private String cporder_sn;
    /**
     * A double, not text; pay converts it with String.valueOf, so the plugin sees 6 as "6.0".
     */
    private double amount;
    private String product_name;
    private int buyNum;
    private String coinNum;
    private String product_id;
    private String product_des;
    private String roleLevel;
    private String rolename;
    /**
     * Reaches the plugin as the zone id inside TYRCPUI, not under a server name.
     */
    private String serverId;
    private String serverName;
    /**
     * vip, roleLevel and coinNum are Strings, so numbers must be formatted by the caller.
     */
    private String vip;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getCporder_sn() {
        return cporder_sn;
    }

    public void setCporder_sn(String cporder_sn) {
        this.cporder_sn = cporder_sn;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_des(String product_des) {
        this.product_des = product_des;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
