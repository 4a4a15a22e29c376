/*
 * Mutable holder of role details that GameApi.sdkReport maps to ChannelRoleInfo; power becomes
 * attack, and vip is parsed as an int there.
 */
package com.renribex.sdkproxy.entity;

/**
 * 上报的角色信息
 */
public class RoleEntity {
    /*区服id*/
    private String serverid;
    /*区服名*/
    private String servername;
    /*角色id*/
    private String roleid;
    /*角色名*/
    private String rolename;
    /*角色等级*/
    private String level;
    /*战斗力*/
    private String power;
    /*vip 等级*/
    private String vip;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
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

    public String getLevel() {
        return level;
    }

    /**
     * Level stays a string and is passed through unchanged as the role level.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Must hold a base-10 integer string because sdkReport parses it; null or text such as "v3"
     * throws.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
