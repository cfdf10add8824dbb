/*
 * Carries one role report from the game: which Event happened, plus the role's id, name, level,
 * VIP level, balance, party and server. ChannelManager.onUpRole passes it to the channel together
 * with a WeltaNiaState that wraps the same object. The channel reads whichever getters its own SDK
 * needs, and nothing here checks that a field has been set.
 */
package com.weltania.android.bean;

public class WeltaNiaRole {

    /** 角色事件: 进入游戏, 创建角色, 加入帮派, 退出游戏, 升级 */
    public enum Event {
        online, create, toParty, offline, levelUp
    }

    private Event roleEvent;
    private String roleId;
    private String roleName;
    /**
     * Level, VIP level and balance are held as text exactly as the game gives them, so a channel
     * that needs a number has to parse them itself.
     */
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String partyName;
    private String serverId;
    private String serverName;

    public Event getRoleEvent() {
        return roleEvent;
    }

    public void setRoleEvent(Event roleEvent) {
        this.roleEvent = roleEvent;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
