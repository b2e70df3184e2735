/*
 * Stand-in for the player SDK's offline-download listener (the SDK cannot be had).
 */
package com.huawei.ott.eop;

public interface EopListener {
    void onDownloadEvent(String msg);
}
