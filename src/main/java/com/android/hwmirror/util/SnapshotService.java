package com.android.hwmirror.util;

/**
 * Saves what the preview shows: one frozen frame as a picture, or a run of raw frames.
 */
public interface SnapshotService {
    void snapshot();

    void fetchFrame();
}
