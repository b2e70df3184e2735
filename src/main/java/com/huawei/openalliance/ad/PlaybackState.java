package com.huawei.openalliance.ad;

/**
 * Resettable playback state that also maps inputs to progress and visibility values.
 */
public interface PlaybackState {

    void reset();

    int getState();

    int getProgress(int state, boolean isContentRecordNull);

    int getVisibleState(boolean isVisible, boolean muted);
}
