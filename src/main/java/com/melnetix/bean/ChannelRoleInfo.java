/*
 * Describes a game role for reporting to a channel: server, identity, level, report type, guild,
 * combat power, experience, creation time and VIP level. Each string getter answers "1" when its
 * field is null, so a consumer always gets a placeholder instead of null, while the numeric fields
 * default to zero. Every setter returns the same object for chaining, and toString prints the raw
 * fields, so it shows null where the getters would show "1".
 */
package com.melnetix.bean;

/**
 * 角色相关信息
 */

public class ChannelRoleInfo {

    /**
     * 区服id
     */
    private String serviceId;

    private String serviceName;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private String level;

    /**
     * 上报类型
     */
    private int type;

    /**
     * 特殊参数
     */
    private String attach;

    /**
     * 战斗力
     */
    private String attack;

    /**
     * 经验值
     */
    private String experience;

    /**
     * 帮派id
     */
    private String partyId;

    /**
     * 帮派名称
     */
    private String partyName;

    /**
     * 角色创建时间
     */
    private long roleCreateTime;

    /**
     * VIp 等级
     */
    private int vipLevel;

    /**
     * 战队战斗力
     */
    private int gameRolePower;


    public String getServiceId() {
        // The fallback is the same "1" for every string field, so through the getters an unset
        // server id looks exactly like a server whose id is "1".
        return serviceId==null?"1":serviceId;
    }

    public String getServiceName() {
        return serviceName==null?"1":serviceName;
    }

    public String getRoleId() {
        return roleId==null?"1":roleId;
    }

    public String getRoleName() {
        return roleName==null?"1":roleName;
    }

    public String getLevel() {
        return level==null?"1":level;
    }

    public String getAttach() {
        return attach==null?"1":attach;
    }

    public String getAttack() {
        return attack==null?"1":attack;
    }

    public String getExperience() {
        return experience==null?"1":experience;
    }

    public String getPartyId() {
        return partyId==null?"1":partyId;
    }

    public ChannelRoleInfo setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public String getPartyName() {
        return partyName==null?"1":partyName;
    }

    public ChannelRoleInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public long getRoleCreateTime() {
        // Returns the stored long as is; an unset creation time reads as 0, not as a placeholder
        // like the string fields.
        return roleCreateTime;
    }

    public ChannelRoleInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getVipLevel() {
        // vipLevel and gameRolePower are ints defaulting to 0, and their setters apply no bounds.
        return vipLevel;
    }

    public ChannelRoleInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public int getGameRolePower() {
        return gameRolePower;
    }

    public ChannelRoleInfo setGameRolePower(int gameRolePower) {
        this.gameRolePower = gameRolePower;
        return this;
    }

    public ChannelRoleInfo setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public ChannelRoleInfo setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }

    public ChannelRoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public ChannelRoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public ChannelRoleInfo setLevel(String level) {
        this.level = level;
        return this;
    }

    public int getType() {
        // No range check is applied; any int is stored, and an unset type reads as 0.
        return type;
    }

    public ChannelRoleInfo setType(int type) {
        this.type = type;
        return this;
    }

    public ChannelRoleInfo setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public ChannelRoleInfo setAttack(String attack) {
        this.attack = attack;
        return this;
    }

    public ChannelRoleInfo setExperience(String experience) {
        this.experience = experience;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates the raw fields, not the getters, so an unset string shows as null here;
        // with roleId never set and roleName "Hero" the output contains roleId='null',
        // roleName='Hero'.
        return "ChannelRoleInfo{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level='" + level + '\'' +
                ", type=" + type +
                ", attach='" + attach + '\'' +
                ", attack='" + attack + '\'' +
                ", experience='" + experience + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", vipLevel=" + vipLevel +
                ", gameRolePower=" + gameRolePower +
                '}';
    }
}
