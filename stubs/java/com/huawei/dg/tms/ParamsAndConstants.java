/*
 * Stand-in for the vendor agreement SDK (TMS, terms management): its settings holder, where the
 * app registers the callback the SDK answers on. There is no agreement server here, so nothing
 * reports changed agreements by itself; whoever plays the SDK's part (a test) takes the
 * registered callback and calls it.
 */
package com.huawei.dg.tms;

public class ParamsAndConstants {
    private static final ParamsAndConstants INSTANCE = new ParamsAndConstants();

    private IExternalCallback externalCallback;

    private ParamsAndConstants() {
    }

    public static ParamsAndConstants getInstance() {
        return INSTANCE;
    }

    public synchronized void setExternalCallback(IExternalCallback callback) {
        this.externalCallback = callback;
    }

    /**
     * The callback the SDK answers on (the last one registered).
     */
    public synchronized IExternalCallback getExternalCallback() {
        return externalCallback;
    }
}
