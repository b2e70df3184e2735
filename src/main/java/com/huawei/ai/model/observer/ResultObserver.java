/*
 * Broadcasts download, ranking and analysis results to registered listeners through one shared
 * instance. Callers register a DownLoadInfoObserver, and producers then call a notify method. Each
 * notify method walks the list in registration order and invokes the matching callback. Every
 * method locks the instance, so registration and broadcast never interleave. Listeners run on the
 * notifying thread while that lock is held.
 */
package com.huawei.ai.model.observer;

import android.graphics.Bitmap;

import com.huawei.ai.model.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

public class ResultObserver {
    private static final int DEFAULT_CAPACITY = 10;
    private static final String TAG = ResultObserver.class.getSimpleName();
    /**
     * Keeps listeners in registration order. addObserver rejects null and skips duplicates.
     */
    private List<DownLoadInfoObserver> observers = new ArrayList<>(DEFAULT_CAPACITY);

    private static class SingletonHolder {
        private static final ResultObserver INSTANCE = new ResultObserver();
    }

    public static ResultObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void addObserver(DownLoadInfoObserver downloadInfoObserver) {
        if (downloadInfoObserver == null) {
            throw new NullPointerException();
        }
        // The check uses equals, so a repeated add of the same listener is ignored and it gets one
        // callback per event.
        if (!observers.contains(downloadInfoObserver)) {
            observers.add(downloadInfoObserver);
        }
    }

    public synchronized void deleteObserver(DownLoadInfoObserver downloadInfoObserver) {
        observers.remove(downloadInfoObserver);
    }

    public synchronized void notifyObserversShowLoading() {
        for (DownLoadInfoObserver observer: observers) {
            observer.showLoading();
        }
    }

    /**
     * The object goes through unchanged and untyped, so each listener decides how to read it.
     */
    public synchronized void notifyObserversRefreshUi(Object object, boolean hasNextPage) {
        for (DownLoadInfoObserver observer: observers) {
            observer.refreshUi(object, hasNextPage);
        }
    }

    public synchronized void notifyObserversOnError(boolean requestInterface) {
        for (DownLoadInfoObserver observer: observers) {
            observer.onError(requestInterface);
        }
    }

    public synchronized void notifyObserversGetRankingSuccess(ScoreBean scoreBean) {
        for (DownLoadInfoObserver observer: observers) {
            observer.onGetRankingSuccess(scoreBean);
        }
    }

    public synchronized void notifyObserversImageDownloadSuccess(Bitmap bitmap, boolean requestInterface) {
        for (DownLoadInfoObserver observer: observers) {
            observer.onImageDownloadSuccess(bitmap, requestInterface);
        }
    }

    public synchronized void notifyObserversImageDownloadFailure(boolean requestInterface) {
        for (DownLoadInfoObserver observer: observers) {
            observer.onImageDownloadFailure(requestInterface);
        }
    }

    public synchronized void notifyObserversImageAnalysisDone(Bitmap bitmap, int pictureIndex) {
        for (DownLoadInfoObserver observer: observers) {
            observer.onImageAnalysisDone(bitmap, pictureIndex);
        }
    }

    /**
     * Every listener must implement all seven callbacks, including those it does not use. The
     * requestInterface flag is handed through exactly as the producer passed it.
     */
    public interface DownLoadInfoObserver {
        void showLoading();
        void refreshUi(Object object, boolean hasNextPage);
        void onError(boolean requestInterface);
        void onGetRankingSuccess(ScoreBean scoreBean);
        void onImageDownloadSuccess(Bitmap bitmap, boolean requestInterface);
        void onImageDownloadFailure(boolean requestInterface);
        void onImageAnalysisDone(Bitmap bitmap, int pictureIndex);
    }
}
