/*
 * Maps a prompt id to a raw clip through a fixed table and keeps at most one app-wide MediaPlayer
 * for it. play releases the old player before it creates the next one, pause and reStart toggle it
 * through the isPaused flag, and destroy releases it and clears the singleton so that the next
 * getInstance builds a fresh one.
 */
package com.huawei.ai.view.manager.device.voice;

import android.content.Context;
import android.media.MediaPlayer;

import com.huawei.ai.R;
import com.huawei.ai.util.CommonUtil;
import com.huawei.ai.view.manager.device.voice.constructor.VoiceContentConstructor.Content;
import com.huawei.commoblib.util.LogUtil;

/**
 * Plays the clip of a voice prompt (a VoiceContentConstructor.Content id). One clip plays at a
 * time: a new prompt stops the one playing. The completion listener hears the end of every
 * prompt, also of one that could not be played (with a null player).
 */
public final class VoicePlayer {
    private static final String TAG = "VoicePlayer";

    /** Clip of each prompt, indexed by its Content id (1 to 28). */
    private static final int[] CLIPS = {
        0, R.raw.voice_watch_camera, R.raw.voice_come_closer, R.raw.voice_far_away,
        R.raw.voice_distance_ok_close_eyes, R.raw.voice_alignment_face_contour,
        R.raw.voice_distance_right_hold_phone, R.raw.voice_distance_right_take_photo,
        R.raw.voice_light_insufficient, R.raw.voice_light_uneven, R.raw.voice_light_appropriate,
        R.raw.voice_pick_up_glasses, R.raw.voice_no_face_detect, R.raw.voice_move_to_right,
        R.raw.voice_move_to_left, R.raw.voice_move_to_up, R.raw.voice_move_to_down,
        R.raw.voice_auto_take_timer, R.raw.voice_shutter_sound, R.raw.voice_phone_vertical,
        R.raw.voice_phone_stable, R.raw.voice_head_up, R.raw.voice_head_down,
        R.raw.voice_head_turn_left, R.raw.voice_head_turn_right, R.raw.voice_first_use_tips,
        R.raw.voice_take_photo_done, R.raw.voice_close_eyes, R.raw.voice_distance_ok
    };

    private static VoicePlayer instance;

    private final Context context;

    private MediaPlayer mediaPlayer;

    private MediaPlayer.OnCompletionListener completionListener;

    private boolean isPaused;

    private VoicePlayer(Context context) {
        // The application context is kept so that the singleton does not hold on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    public void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public synchronized void play(int speakType) {
        // Stopping first releases any clip still playing, so two prompts never overlap.
        stop();
        // Ids outside the table map to 0 instead of indexing past it; for example, 29 gives 0 and
        // is treated as having no clip.
        int clip = speakType > 0 && speakType < CLIPS.length ? CLIPS[speakType] : 0;
        // FINISH, INVALID and unknown ids have no clip; nothing is played while voice is off.
        if (clip == 0 || speakType == Content.FINISH || !CommonUtil.getVoiceEnable()) {
            // The listener still hears about a prompt that is skipped, so a caller waiting for the
            // end of each prompt moves on.
            notifyCompletion(null);
            return;
        }
        // MediaPlayer.create returns null when the clip cannot be prepared, which the next check
        // handles.
        mediaPlayer = MediaPlayer.create(context, clip);
        if (mediaPlayer == null) {
            LogUtil.e(TAG, "cannot play voice " + speakType);
            notifyCompletion(null);
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyCompletion(mp);
            }
        });
        mediaPlayer.start();
    }

    public synchronized void stop() {
        // Cleared here so that reStart cannot resume a player that has just been released.
        isPaused = false;
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; the player is released
                // in any case.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void pause() {
        // Only a playing clip is paused and flagged, so reStart resumes only what pause suspended.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    public synchronized void reStart() {
        if (mediaPlayer != null && isPaused) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

    /**
     * stop locks the player instance, while the reset takes the class lock that the static
     * synchronized getInstance also uses; a listener must be registered again on the new instance.
     */
    public void destroy() {
        stop();
        synchronized (VoicePlayer.class) {
            instance = null;
        }
    }

    private void notifyCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }
}
