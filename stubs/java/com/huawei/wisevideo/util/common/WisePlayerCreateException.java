package com.huawei.wisevideo.util.common;

/**
 * Stand-in for the video player SDK's exception thrown when a player cannot take a data source.
 */
public class WisePlayerCreateException extends Exception {
    public WisePlayerCreateException(String message) {
        super(message);
    }
}
