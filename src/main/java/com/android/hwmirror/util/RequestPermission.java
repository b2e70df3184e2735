package com.android.hwmirror.util;

/**
 * Whether a permission may still be asked for with the system prompt.
 */
public interface RequestPermission {
    boolean shouldShowRequestPermission(String permission);
}
