/*
 * Common contract for crack models that expose an integer id.
 */
package com.android.hwmirror.broken.models;

public interface CrackAttr {
    public int getId();
}
