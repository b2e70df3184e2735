/*
 * Process-wide registry that hands an analysed Bitmap and its request code to every registered
 * AnalysisObserver, in registration order. The holder class creates the singleton on the first
 * getInstance call, and all list access is synchronized on that one instance.
 */
package com.huawei.fairy.history.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PictureAnalysisObserver {
    private static final String TAG = PictureAnalysisObserver.class.getSimpleName();

    private List<AnalysisObserver> observers = new ArrayList<>();

    private static class SingletonHolder {
        private static final PictureAnalysisObserver INSTANCE = new PictureAnalysisObserver();
    }

    public static PictureAnalysisObserver getInstance() {
        return PictureAnalysisObserver.SingletonHolder.INSTANCE;
    }

    public synchronized void addObserver(AnalysisObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(AnalysisObserver observer) {
        observers.remove(observer);
    }

    /**
     * Listeners run on the caller's thread while the lock is held, and each gets the same Bitmap
     * reference. A listener that adds or removes an observer during this loop changes the list
     * mid-iteration and makes it throw ConcurrentModificationException.
     */
    public synchronized void notifyObserversImageAnalysisDone(Bitmap b, int requestCode) {
        for (AnalysisObserver o : observers) {
            o.onImageAnalysisDone(b, requestCode);
        }
    }

    public interface AnalysisObserver {
        void onImageAnalysisDone(Bitmap b, int requestCode);
    }

}
