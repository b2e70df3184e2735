/*
 * Keeps one shared list of listeners and tells each of them when a picture's analysis finishes,
 * passing the bitmap and its index. The holder class creates the single instance on the first
 * getInstance call. Adding, removing and notifying all lock that instance, so the list cannot
 * change while a notification is in progress.
 */
package com.huawei.ai.model.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PictureAnalysisObserver {
    private static final int DEFAULT_CAPACITY = 10;
    private static final String TAG = PictureAnalysisObserver.class.getSimpleName();
    private List<AnalysisObserver> observers = new ArrayList<>(DEFAULT_CAPACITY);

    private static class SingletonHolder {
        private static final PictureAnalysisObserver INSTANCE = new PictureAnalysisObserver();
    }

    public static PictureAnalysisObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void addObserver(AnalysisObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        // The check uses equals, so adding the same listener twice leaves one entry and it is
        // notified once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(AnalysisObserver observer) {
        observers.remove(observer);
    }

    public synchronized void notifyObserversImageAnalysisDone(Bitmap bitmap, int pictureIndex) {
        for (AnalysisObserver observer: observers) {
            observer.onImageAnalysisDone(bitmap, pictureIndex);
        }
    }

    public interface AnalysisObserver {
        void onImageAnalysisDone(Bitmap bitmap, int pictureIndex);
    }
}
