/*
 * Plain holder for a payment request: order, product, amount, role and server fields with getters
 * and setters. It has no checks or logic.
 */
package com.weltania.android.bean;

public class WeltaNiaPay {

    /**
     * Stored and returned exactly as set. Nothing here fills it in or validates it.
     */
    private String orderNum;
    private String productId;
    private String productName;
    private String productDesc;
    /** 价格(分) */
    private String productPrice;
    /**
     * Count and balance are ints while price is a string. Unset ints stay 0 and unset strings stay
     * null.
     */
    private int productCount;
    private int balance;
    private String roleId;
    private String roleName;
    /**
     * Role and VIP levels are kept as text, even when they hold numbers.
     */
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        // No format check is done: a price of six yuan is kept as "600" exactly as given.
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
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
