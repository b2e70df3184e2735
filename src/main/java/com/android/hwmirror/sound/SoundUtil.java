/*
 * Loads the mirror's sounds into one SoundPool and keeps a cached mute flag derived from the
 * ringer mode. Every method is synchronized on the class, so the pool, the id table and the flag
 * are only touched under one lock. The pool is built by initSoundPlayer, or lazily by the first
 * playSound. The flag is computed on the first shouldMute and recomputed by refreshMuteState,
 * which SystemMuteChangeReceiver calls when the ringer mode changes.
 */
package com.android.hwmirror.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.android.hwmirror.R;
import com.android.hwmirror.util.Util;

/**
 * The mirror's own sounds (index 0: the freeze shutter), played through one SoundPool. The
 * sounds stay silent while the ringer is silent or on vibrate, where the device allows muting.
 */
public class SoundUtil {
    private static final String TAG = "SoundUtil";
    private static final int[] SOUNDS = {R.raw.mirror_freeze};

    private static SoundPool sSoundPool;
    private static int[] sSoundIds;
    private static Boolean sMuted;

    public static synchronized void initSoundPlayer(Context context) {
        // Later calls keep the existing pool, so the sounds are loaded once per process.
        if (sSoundPool != null) {
            return;
        }
        // One stream at most, so only one of these sounds plays at a time.
        sSoundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        sSoundIds = new int[SOUNDS.length];
        for (int i = 0; i < SOUNDS.length; i++) {
            // sSoundIds[i] holds the pool id of SOUNDS[i]. SoundPool loads asynchronously, so a
            // play issued before loading finishes may be silent.
            sSoundIds[i] = sSoundPool.load(context, SOUNDS[i], 1);
        }
    }

    public static synchronized boolean shouldMute(Context context) {
        // A null flag means the ringer mode was never read; it is read here once.
        if (sMuted == null) {
            refreshMuteState(context);
        }
        return sMuted;
    }

    /**
     * Reads the ringer mode again; called when it changes.
     */
    public static synchronized void refreshMuteState(Context context) {
        boolean muted = false;
        // The flag stays false unless the device supports muting and volume is not ignored.
        if (Util.isMuteSupported() && !Util.isMuteIgnoreVolume(context)) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Silent and vibrate both mute. A missing AudioManager counts as not muted.
            muted = audioManager != null
                    && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
        }
        sMuted = muted;
    }

    public static synchronized void playSound(Context context, int soundIndex) {
        if (sSoundPool == null) {
            initSoundPlayer(context);
        }
        // With one sound, only index 0 passes; for example, index 1 is logged and dropped.
        if (soundIndex < 0 || soundIndex >= sSoundIds.length) {
            Log.w(TAG, "no sound " + soundIndex);
            return;
        }
        // Plays at full left and right volume, priority 1, no loop and normal rate.
        sSoundPool.play(sSoundIds[soundIndex], 1f, 1f, 1, 0, 1f);
    }
}
