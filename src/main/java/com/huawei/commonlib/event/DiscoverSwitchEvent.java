package com.huawei.commonlib.event;

/**
 * Posted on the EventBus when the discover tab is switched on or off in the Me page.
 */
public class DiscoverSwitchEvent {
    private final boolean isChecked;

    public DiscoverSwitchEvent(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
