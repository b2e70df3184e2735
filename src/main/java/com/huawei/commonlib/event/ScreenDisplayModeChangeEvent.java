package com.huawei.commonlib.event;

/**
 * Posted on the EventBus when a foldable screen changes its display mode.
 */
public class ScreenDisplayModeChangeEvent {
    private final int mode;

    public ScreenDisplayModeChangeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
