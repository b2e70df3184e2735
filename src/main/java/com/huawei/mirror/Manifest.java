/*
 * Holds the custom permission name strings the app defines, as constants for code to reference.
 */
package com.huawei.mirror;

public final class Manifest {

    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "com.android.hwmirror.permission.PROCESS_PUSH_MSG";
        public static final String LOCAL_BROADCAST = "com.android.hwmirror.permission.LOCAL_BROADCAST";
    }
}
