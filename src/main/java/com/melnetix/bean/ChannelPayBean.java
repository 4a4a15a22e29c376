/*
 * Carries one payment order between game and channel: server, role, item, order numbers, amount
 * and extra parameters. Setters for the order data return the bean so calls can be chained, while
 * the signature, SDK order id and channel-extra setters return nothing. Several getters substitute
 * defaults for missing values, and getMoney and getLevel write that default back into the field,
 * so reading the bean can change its state.
 */
package com.melnetix.bean;

import com.melnetix.util.StringUtils;

public class ChannelPayBean {
    /*区服id*/
    private String serviceId;

    /*游戏id*/
    private String jfGameId;

    /*区服名*/
    private String serviceName;

    /*角色id*/
    private String roleId;

    /*角色名称*/
    private String roleName;

    /*物品名称*/
    private String goodName;

    /*物品描述*/
    private String goodDesc;

    /*商品id*/
    private String goodsId;

    /*订单号(cp)*/
    private String cpOrderId;

    /*订单号(SDK) 下单之后的订单号*/
    private String jfOrderId;

    /*金额(元为单位)*/
    private String money;

    /*成功后透传参数*/
    private String remarkInfo;

    /*角色当前等级*/
    private String level;

    /*渠道所需特殊参数*/
    private String channelOther;

    /*sdk 加密签名*/
    private String signature;

    /**
     * The signature reads back as an empty string when none was set.
     */
    public String getSignature() {
        return signature==null?"":signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getJfOrderId() {
        return jfOrderId==null?"":jfOrderId;
    }

    public void setJfOrderId(String jfOrderId) {
        this.jfOrderId = jfOrderId;
    }

    public String getChannelOther() {
        return channelOther==null?"":channelOther;
    }

    public void setChannelOther(String channelOther) {
        this.channelOther = channelOther;
    }

    public String getGoodsId() {
        return goodsId==null?"":goodsId;
    }

    public ChannelPayBean setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public String getGoodName() {
        return goodName==null?"":goodName;
    }

    public ChannelPayBean setGoodName(String goodName) {
        this.goodName = goodName;
        return this;
    }

    public String getGoodDesc() {
        return goodDesc==null?"":goodDesc;
    }

    public ChannelPayBean setGoodDesc(String goodDesc) {
        this.goodDesc = goodDesc;
        return this;
    }

    public String getServiceId() {
        // Unlike the item and SDK order-id getters, the server, role, cp order and remark getters
        // return null when unset.
        return serviceId;
    }

    public ChannelPayBean setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ChannelPayBean setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public ChannelPayBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public ChannelPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getMoney() {
       // A null or empty amount is first stored as "0", so StringUtils.subZeroAndDot never
       // receives null or an empty string; the stored value itself is left unconverted.
       if (money==null || money.isEmpty())
           money = "0";
        return StringUtils.subZeroAndDot(money);
    }

    public ChannelPayBean setMoney(String money) {
        this.money = money;
        return this;
    }

    public String getLevel() {
        // Null or empty levels become "0" in the field; a level made of spaces is kept as it is,
        // since only the exact empty string matches.
        if (level==null||"".equals(level)){
            level = "0";
        }
        return level;
    }

    public ChannelPayBean setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public ChannelPayBean setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
        return this;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public ChannelPayBean setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
        return this;
    }

    public String getJfGameId() {
        return jfGameId==null?"":jfGameId;
    }

    public ChannelPayBean setJfGameId(String jfGameId) {
        this.jfGameId = jfGameId;
        return this;
    }
}
