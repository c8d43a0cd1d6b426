/*
 * Holds one game role's id, name, zone and levels as plain strings. The six-argument constructor
 * sets every field, and the no-argument constructor leaves them all null for the setters to fill.
 */
package com.elribex.sdk.data.model;

public class RoleInfo {

    private String roleId;
    private String roleName;
    private String zoneId;
    private String zoneName;
    /**
     * Levels are kept as strings with no numeric check, so "10" and "ten" are both stored and
     * returned exactly as given.
     */
    private String roleLevel;
    private String roleVipLevel;

    public RoleInfo() {
    }

    public RoleInfo(String roleId, String roleName, String zoneId, String zoneName, String roleLevel, String roleVipLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.roleLevel = roleLevel;
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
