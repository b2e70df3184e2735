package com.huawei.mirror;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.android.hwmirror";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "hwmirror";

    public static final int VERSION_CODE = 600100401;

    public static final String VERSION_NAME = "12.1.0.401";
}
