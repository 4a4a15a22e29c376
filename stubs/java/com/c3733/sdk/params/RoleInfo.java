// Stand-in for 3733's RoleInfo (the real SDK is not served by any registry).
package com.c3733.sdk.params;

public class RoleInfo {

    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String serverName;
    private final int level;
    private final long time;

    public RoleInfo(String roleId, String roleName, String serverId, String serverName, int level, long time) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.time = time;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }
}
