package com.huawei.permission;

/**
 * An action waiting for a permission: the permission, the message that runs the action, and the
 * request code it was asked with. Enabled once the permission is granted.
 */
public class PermissionCallback {
    private final String permission;
    private final int msgType;
    private final int requestCode;
    private boolean permissionEnable;

    public PermissionCallback(String permission, int msgType, int requestCode) {
        this.permission = permission;
        this.msgType = msgType;
        this.requestCode = requestCode;
    }

    public boolean isPermissionEnable() {
        return permissionEnable;
    }

    public void setPermissionEnable(boolean permissionEnable) {
        this.permissionEnable = permissionEnable;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPermission() {
        return permission;
    }
}
