/*
 * Read-only role data that Gson fills from JSON by field name. Unlike RoleEntity, it names level
 * and power rolelevel and rolepower, has no vip, and carries an event name.
 */
package com.renribex.sdkproxy.entity;

/**
 * 页面 setGameLoad 传来的角色信息（Gson 解析）
 */
public class RoleParam {
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String rolepower;
    /*事件名：login 进入游戏，createRole 创建角色*/
    private String eventName;

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getRolepower() {
        return rolepower;
    }

    public String getEventName() {
        return eventName;
    }
}
