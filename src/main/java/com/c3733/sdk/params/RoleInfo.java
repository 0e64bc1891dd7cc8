package com.c3733.sdk.params;

/**
 * The game role that the game reports.
 */
public class RoleInfo {

    public String roleId;
    public String roleName;
    public int roleLevel;
    public String serverId;
    public String serverName;
}
