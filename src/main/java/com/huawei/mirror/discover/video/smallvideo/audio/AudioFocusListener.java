/*
 * Declares one callback for gaining audio focus and one for losing it.
 */
package com.huawei.mirror.discover.video.smallvideo.audio;

/**
 * AudioFocusListener
 *
 */
public interface AudioFocusListener {
    void gainFocus();
    void lossFocus();
}
