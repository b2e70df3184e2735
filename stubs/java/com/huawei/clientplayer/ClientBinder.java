/*
 * Stand-in for the player SDK's binder to its log service (the SDK cannot be had). No such service runs
 * here, so getInstance has no instance to give and DmpLog logs through logcat.
 */
package com.huawei.clientplayer;

public class ClientBinder {
    public static ClientBinder getInstance(Object context) {
        return null;
    }

    public void log(int level, String tag, String className, int line, String msg) {
    }
}
