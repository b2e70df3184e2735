package com.huawei.ai.model.bean;

/**
 * A runtime permission the AI tab asks for: its name, request code, whether it is granted, the tip
 * shown when it is refused, and the preference key remembering "never ask again".
 */
public class PermissionBean {
    private String permissionName;

    private int permissionCode;

    private boolean isGrant;

    private String permissionTips;

    private String permissionSpName;

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGrant() {
        return isGrant;
    }

    public void setGrant(boolean grant) {
        isGrant = grant;
    }

    public String getPermissionTips() {
        return permissionTips;
    }

    public String getPermissionSpName() {
        return permissionSpName;
    }

    /**
     * Builds a PermissionBean step by step.
     */
    public static class Builder {
        private final PermissionBean bean = new PermissionBean();

        public Builder setPermissionName(String name) {
            bean.permissionName = name;
            return this;
        }

        public Builder setPermissionCode(int code) {
            bean.permissionCode = code;
            return this;
        }

        public Builder setIsGrant(boolean grant) {
            bean.isGrant = grant;
            return this;
        }

        public Builder setPermissionTips(String tips) {
            bean.permissionTips = tips;
            return this;
        }

        public Builder setPermissionSpName(String spName) {
            bean.permissionSpName = spName;
            return this;
        }

        public PermissionBean create() {
            return bean;
        }
    }
}
