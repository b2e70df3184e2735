/*
 * Wraps the system audio manager so the feed can take and release music playback focus. It also
 * turns the system's focus callbacks into gainFocus and lossFocus calls on one listener.
 * requestAudioFocus registers this object as the focus callback, and abandonAudioFocus removes it.
 * Callers should pair the two calls.
 */
package com.huawei.mirror.discover.video.smallvideo.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.commonlib.util.LogUtil;

/**
 * Requests and gives up the music stream's audio focus for the feed's playback, and tells the
 * listener when focus comes or goes.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioFocusManager";

    private final AudioManager mAudioManager;

    private final AudioFocusListener mListener;

    public AudioFocusManager(Context context, AudioFocusListener listener) {
        // The application context is used, so the manager does not hold on to the caller's
        // context. A null context leaves the manager null: requestAudioFocus then returns false
        // and abandonAudioFocus does nothing.
        mAudioManager = context == null ? null
                : (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
    }

    public boolean requestAudioFocus() {
        if (mAudioManager == null) {
            return false;
        }
        // Asks for lasting focus on the music stream. The result is true only when the request is
        // granted at once.
        int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        LogUtil.i(TAG, "requestAudioFocus " + result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil.i(TAG, "onAudioFocusChange " + focusChange);
        if (mListener == null) {
            return;
        }
        // Only full gain, full loss and transient loss reach the listener. Other changes, such as
        // a loss that allows ducking, are logged and ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            mListener.gainFocus();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            mListener.lossFocus();
        }
    }
}
