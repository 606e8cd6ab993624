/*
 * Mutable holder for one purchase, with the amount, product fields, extra info and the buying
 * role, filled by the game through setters and passed to RequestHelper.getOrder.
 */
package com.brireren.sdk.bean;

public class PayInfo {
    /**
     * amount is text such as "6.00"; the test expects the server to echo it as money, unchanged.
     */
    private String amount, extraInfo, productName, productDesc, productId;
    /**
     * Null until setRoleInfo runs, so code that chains getRoleInfo().setRoleId(...) must set a
     * RoleInfo first.
     */
    private RoleInfo roleInfo;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public RoleInfo getRoleInfo() { return roleInfo; }
    public void setRoleInfo(RoleInfo roleInfo) { this.roleInfo = roleInfo; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
}
