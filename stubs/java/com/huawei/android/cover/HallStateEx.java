package com.huawei.android.cover;

/**
 * Stand-in for the vendor framework's hall state holder, com.huawei.android.cover.HallStateEx:
 * the state of a slide cover as handed to IHallCallbackEx.onStateChange.
 */
public class HallStateEx {
    public static final int SLIDE_HALL_CLOSE = 0;
    public static final int SLIDE_HALL_OPEN = 2;
    public static final int TYPE_HALL_SLIDE = 1;

    public int state;

    public HallStateEx(int state) {
        this.state = state;
    }
}
