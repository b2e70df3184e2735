/*
 * Holds the crack images as a lazily created singleton, split into a soft/medium list and a hard
 * list. getInstance creates the instance and fills it once under the class lock. The random
 * getters pick an entry by scaling getRandom into a list index.
 */
package com.android.hwmirror.broken.models;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CrackCollection implements CrackRandom {
    private static CrackCollection instance = null;
    private SecureRandom mSecureRandom;
    private List<Crack> cracksAll;
    private List<Crack> cracksSoftMedium;
    private List<Crack> cracksHard;

    public CrackCollection() {
        cracksAll = new ArrayList<>();
        cracksSoftMedium = new ArrayList<>();
        cracksHard = new ArrayList<>();
        mSecureRandom = new SecureRandom();
    }

    /**
     * cracksAll is rebuilt as a copy of the soft/medium list after the add, so it reflects that
     * list's contents only at this moment.
     */
    private void feed(Context context) {
        cracksSoftMedium.add(new Crack(0,null,Crack.Type.SOFT));
        cracksAll = new ArrayList<>();
        cracksAll.addAll(cracksSoftMedium);
    }

    public static synchronized CrackCollection getInstance(Context context) {
        if (instance == null) {
            instance = new CrackCollection();
            instance.feed(context);
        }
        return instance;
    }

    public List<Crack> getAllCracks() {
        return cracksAll;
    }

    public Crack getHard(int index) {
        return cracksHard.get(index);
    }

    /**
     * Example with three entries: a getRandom of 1.0 gives index 3, which is clamped to 2, while
     * 0.5 gives 1.
     */
    public Crack getRandomHard() {
        // getRandom() can return 1.0, so keep the index inside the list
        int index = Math.min((int) (getRandom() * cracksHard.size()), cracksHard.size() - 1);
        return cracksHard.get(index);
    }

    public Crack getRandomSoftMedium() {
        int index = Math.min((int) (getRandom() * cracksSoftMedium.size()), cracksSoftMedium.size() - 1);
        return cracksSoftMedium.get(index);
    }

    public Crack getSoftMedium(int index) {
        return cracksSoftMedium.get(index);
    }

    public int sizeAll() {
        return getAllCracks().size();
    }

    @Override
    public double getRandom() {
        byte[] bytes = new byte[1];
        mSecureRandom.nextBytes(bytes);
        // Masking with 0xFF turns the signed byte into 0 to 255, so the result is one of 256
        // values from 0.0 to 1.0 inclusive.
        return ((double) (0xFF & bytes[0]) / 0xFF);
    }
}
