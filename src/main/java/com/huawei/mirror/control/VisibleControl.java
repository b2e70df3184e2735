package com.huawei.mirror.control;

/**
 * Implemented by control bars of the mirror page that show and hide as a whole; the same
 * contract as the stand-alone mirror's controls.
 */
public interface VisibleControl extends com.android.hwmirror.control.VisibleControl {
}
