/*
 * Mutable pair of role id and role name that PayInfo carries to tie a purchase to one game role.
 */
package com.brireren.sdk.bean;

public class RoleInfo {
    private String roleId, roleName;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
}
