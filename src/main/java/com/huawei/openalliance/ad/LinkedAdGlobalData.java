/*
 * Keeps a single process-wide LinkedAd and guards reads, replacement and sound-switch updates with
 * one shared lock, so the three calls never interleave.
 */
package com.huawei.openalliance.ad;

/**
 * 插屏大图全局数据共享类
 */
public class LinkedAdGlobalData {

    /**
     * Empty array used only as the monitor for every synchronized block below.
     */
    private static final byte[] LOCK = new byte[0];

    private static LinkedAd linkedAd;


    /**
     * 获取插屏大图LinkedAd
     */
    public static LinkedAd getLinkedAd() {
        synchronized (LOCK) {
            AdLogger.log("InterstitialGlobalDataShare", "get linked ad from linked");
            return linkedAd;
        }
    }

    /**
     * 设置插屏大图LinkedAd
     */
    public static void setLinkedAd(LinkedAd ad) {
        synchronized (LOCK) {
            // A null argument clears the shared ad, and that case is logged.
            if (ad == null) {
                AdLogger.log("InterstitialGlobalDataShare", "set linked ad from linked");
                linkedAd = null;
            } else {
                linkedAd = ad;
            }
        }
    }

    /**
     * 设置大图静音控制开关
     */
    public static void setSoundSwitch(String soundSwitch) {
        synchronized (LOCK) {
            AdLogger.log("InterstitialGlobalDataShare", "set soundSwitch for linked");
            // With no stored ad the switch value is dropped, not kept for an ad set later.
            if (linkedAd == null) {
                return;
            }
            linkedAd.setSoundSwitch(soundSwitch);
        }
    }

}
