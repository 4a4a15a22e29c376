/*
 * Describes a finished payment: server id, role id, item name and description, and order id. Every
 * setter returns the same object so a result can be built in one chained expression, and every
 * getter returns the stored value, null included, with no defaults.
 */
package com.melnetix.bean;

public class ChannelPayResult {
    /*区服id*/
    private String serviceId;

    /*角色id*/
    private String roleId;

    /*物品名称*/
    private String goodName;

    /*物品描述*/
    private String goodDesc;

    /*订单号*/
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns this, not a copy, so a chain of setters fills one object.
     */
    public ChannelPayResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ChannelPayResult setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ChannelPayResult setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getGoodName() {
        return goodName;
    }

    public ChannelPayResult setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc;
    }

    public ChannelPayResult setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }
}
