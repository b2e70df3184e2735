/*
 * Preloads crack sounds into a SoundPool and plays them by CrackSound id. initSounds must run
 * first: it creates the pool and the id map, then starts one background load task per long and
 * short sound. Each task records the SoundPool sound id under its CrackSound id. The map is
 * synchronized because worker threads write to it while playSound reads it. Stream ids returned by
 * play are what pause, resume and stop take.
 */
package com.android.hwmirror.broken.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.android.hwmirror.broken.models.CrackSound;
import com.android.hwmirror.broken.models.CrackSoundCollection;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundManager {

    /**
     * Maximum number of streams the pool plays at once.
     */
    public static final int NB_SOUNDS_IN_THE_SAME_TIME = 10;
    /**
     * Loop values for SoundPool.play: -1 repeats until stopped, and 0 plays once.
     */
    public static final int LOOP_INFINITE = -1;
    public static final int LOOP_FINITE = 0;

    private SoundPool soundPool;
    private Context context;
    private Map<Integer, Integer> soundPoolMap;

    public void addSound(CrackSound crackSound) {
        new LoadApkSoundTask().execute(crackSound);
    }

    public void initSounds(Context apkContext, CrackSoundCollection crackSoundCollection) {
        context = apkContext;
        soundPool = new SoundPool(NB_SOUNDS_IN_THE_SAME_TIME, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
        CrackSound crackSound;
        List<CrackSound> longs = crackSoundCollection.getLongs();
        int longsCount = longs == null ? 0 : longs.size();
        for (int i = 0; i < longsCount; i++) {
            crackSound = longs.get(i);
            addSound(crackSound);
        }

        List<CrackSound> shorts = crackSoundCollection.getShorts();
        int shortsCount = shorts == null ? 0 : shorts.size();
        for (int i = 0; i < shortsCount; i++) {
            crackSound = shorts.get(i);
            addSound(crackSound);
        }
    }

    public void pauseSound(int streamId) {
        soundPool.pause(streamId);
    }

    public int playSound(int id) {
        return playSound(id, LOOP_FINITE);
    }

    public int playSound(int id, float volume) {
        return playSound(id, LOOP_FINITE, volume);
    }

    public int playSound(int id, int loop) {
        return playSound(id, loop, 1);
    }

    /**
     * Looks up the pool sound id for this CrackSound id, and only ids whose load task has finished
     * are present. The volume is applied to both channels, at priority 1 and normal rate.
     */
    public int playSound(int id, int loop, float volume) {
        return soundPool.play(soundPoolMap.get(id), volume, volume, 1,
                loop, 1f);
    }

    public void release() {
        soundPool.release();
    }

    public void resumeSound(int streamId) {
        soundPool.resume(streamId);
    }

    public void stopSound(int streamId) {
        soundPool.stop(streamId);
    }

    private class LoadApkSoundTask extends AsyncTask<CrackSound, Void, Boolean> {
        @Override
        protected Boolean doInBackground(CrackSound... crackSound) {
            try {
                CrackSound crackSound0;
                for (int i = 0, n = crackSound.length; i < n; i++) {
                    crackSound0 = crackSound[i];
                    // load returns a pool sound id right away while decoding continues. An
                    // exception in any iteration ends the loop and makes the task report false.
                    soundPoolMap.put(crackSound0.getId(), soundPool.load(context, crackSound0.getResource(), 1));
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }
}
