/*
 * Lazily created singleton holding crack sounds split into short and long lists, plus a separate
 * cracksSoundsAll list. getInstance builds and fills it once under the class lock. SoundManager
 * reads getLongs and getShorts to preload every sound. The random getters pick one sound by
 * scaling getRandom into a list index.
 */
package com.android.hwmirror.broken.models;

import android.content.Context;

import com.android.hwmirror.util.ResourceUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CrackSoundCollection implements CrackRandom{

    private static CrackSoundCollection instance = null;
    private SecureRandom mSecureRandom;
    private List<CrackSound> cracksSoundsAll;
    private List<CrackSound> cracksSoundsShort;
    private List<CrackSound> cracksSoundsLong;

    public CrackSoundCollection() {
        cracksSoundsAll = new ArrayList<>();
        cracksSoundsShort = new ArrayList<>();
        cracksSoundsLong = new ArrayList<>();
        mSecureRandom = new SecureRandom();
    }

    /**
     * Looks up the raw resource id by name through ResourceUtil and registers it as the single
     * short sound, with id 0. The long list and cracksSoundsAll stay as they were created.
     */
    private void feed(Context context) {

        cracksSoundsShort.add(new CrackSound(0, ResourceUtil.getRawId(context, "ck_crack"), CrackSound.Type.SHORT));


    }

    public static synchronized CrackSoundCollection getInstance(Context context) {
        if (instance == null) {
            instance = new CrackSoundCollection();
            instance.feed(context);
        }
        return instance;
    }

    public List<CrackSound> getCrackSounds() {
        return cracksSoundsAll;
    }

    public CrackSound getLongSound(int index) {
        return cracksSoundsLong.get(index);
    }

    public List<CrackSound> getLongs() {
        return cracksSoundsLong;
    }

    /**
     * Example with four entries: a getRandom of 1.0 gives 4, which is clamped to 3, while 0.3
     * gives 1.
     */
    public CrackSound getRandomLong() {
        // getRandom() can return 1.0, so keep the index inside the list
        int index = Math.min((int) (getRandom() * cracksSoundsLong.size()), cracksSoundsLong.size() - 1);
        return cracksSoundsLong.get(index);
    }

    public CrackSound getRandomShort() {
        int index = Math.min((int) (getRandom() * cracksSoundsShort.size()), cracksSoundsShort.size() - 1);
        return cracksSoundsShort.get(index);
    }

    public CrackSound getShortSound(int index) {
        return cracksSoundsShort.get(index);
    }

    public List<CrackSound> getShorts() {
        return cracksSoundsShort;
    }

    /**
     * Counts cracksSoundsAll, which is filled separately from the short and long lists.
     */
    public int size() {
        return cracksSoundsAll.size();
    }

    @Override
    public double getRandom() {
        byte[] bytes = new byte[1];
        mSecureRandom.nextBytes(bytes);
        return ((double) (0xFF & bytes[0]) / 0xFF);
    }
}
