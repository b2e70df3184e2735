package com.huawei.android.cover;

/**
 * Stand-in for the vendor framework's slide-cover (hall sensor) callback,
 * com.huawei.android.cover.IHallCallbackEx. Subclasses override onStateChange; the host here has
 * no slide cover, so nothing calls it.
 */
public abstract class IHallCallbackEx {
    public IHallCallbackEx() {
    }

    public void onStateChange(HallStateEx state) {
    }
}
