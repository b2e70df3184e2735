package com.huawei.fairypunchclock;

/**
 * State of the daily check-in ("punch clock") of skin-care plans: whether the user is taking part
 * in one. Nothing in the app starts a check-in, so the state stays off.
 */
public final class PunchClockManager {
    private static final PunchClockManager INSTANCE = new PunchClockManager();

    private volatile boolean isPlaning;

    private PunchClockManager() {
    }

    public static PunchClockManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true while the user is checking in to a plan
     */
    public boolean getIsPlaning() {
        return isPlaning;
    }
}
