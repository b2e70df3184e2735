/*
 * Broadcasts loading, UI-refresh, error, ranking, image-download and image-analysis events to
 * every registered DownLoadInfoObserver. A caller takes the single instance and registers with
 * addObserver. Each notify method then calls the matching interface method on every listener, in
 * registration order, on the caller's thread. The listener list is the only shared state, and
 * every method touching it is synchronized on the instance, so registrations and broadcasts run
 * one at a time. ScoreInfo is a plain score-and-ranking holder passed through
 * notifyObserversGetRankingSuccess.
 */
package com.huawei.fairy.history.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ResultObserver {

    private static final String TAG = ResultObserver.class.getSimpleName();

    /**
     * Kept in insertion order, kept free of duplicates by addObserver, and touched only inside
     * synchronized methods.
     */
    private List<DownLoadInfoObserver> observers = new ArrayList<>();

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * created lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final ResultObserver INSTANCE = new ResultObserver();
    }

    public static ResultObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rejecting null here keeps a null listener out of every notify loop; adding a listener equal
     * to one already registered does nothing.
     */
    public synchronized void addObserver(DownLoadInfoObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Removing an unregistered or null listener leaves the list unchanged, because List.remove
     * just returns false.
     */
    public synchronized void deleteObserver(DownLoadInfoObserver observer) {
        observers.remove(observer);
    }

    /**
     * Each notify method holds the lock for its whole loop, so a slow listener delays every other
     * caller of this instance. A listener that adds or removes itself inside the callback makes
     * the loop throw ConcurrentModificationException.
     */
    public synchronized void notifyObserversShowLoading() {
        for (DownLoadInfoObserver o : observers) {
            o.showLoading();
        }
    }

    /**
     * obj is forwarded untyped, so listeners must know what type the sender passes; errorFlag
     * travels with it unchanged.
     */
    public synchronized void notifyObserversRefreshUI(Object obj, boolean errorFlag) {
        for (DownLoadInfoObserver o : observers) {
            o.refreshUI(obj, errorFlag);
        }
    }

    public synchronized void notifyObserversOnError(boolean b) {
        for (DownLoadInfoObserver o : observers) {
            o.onError(b);
        }
    }

    public synchronized void notifyObserversGetRankingSuccess(ScoreInfo info) {
        for (DownLoadInfoObserver o : observers) {
            o.onGetRankingSuccess(info);
        }
    }


    /**
     * The failure notification below carries the same isStaticImage flag, which lets a listener
     * pair a success or failure with one image kind.
     */
    public synchronized void notifyObserversImageDownloadSuccess(Bitmap b, boolean isStaticImage) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageDownloadSuccess(b, isStaticImage);
        }
    }

    public synchronized void notifyObserversImageDownloadFailure(boolean isStaticImage) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageDownloadFailure(isStaticImage);
        }
    }

    public synchronized void notifyObserversImageAnalysisDone(Bitmap b, int requestCode) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageAnalysisDone(b, requestCode);
        }
    }

    /**
     * Implementers must supply all seven callbacks. Each one runs on whatever thread called the
     * matching notify method, while the broadcaster's lock is held.
     */
    public interface DownLoadInfoObserver {
        void refreshUI(Object obj, boolean errorFlag);

        void onError(boolean b);

        void showLoading();

        void onGetRankingSuccess(ScoreInfo info);

        void onImageDownloadSuccess(Bitmap b, boolean isStaticImage);

        void onImageDownloadFailure(boolean isStaticImage);

        void onImageAnalysisDone(Bitmap b, int requestCode);
    }

    /**
     * Mutable holder pairing a score with a ranking for each of nine categories. Every field
     * starts at 0, and nothing checks ranges or consistency between a score and its ranking.
     */
    public static class ScoreInfo {

        /**
         * Composite pair; every pair below follows the same score-then-ranking layout.
         */
        private int compScore;
        private int compRanking;

        private int poreScore;
        private int poreRanking;

        private int blackScore;
        private int blackRanking;

        private int wrinkleScore;
        private int wrinkleRanking;

        private int redScore;
        private int redRanking;

        private int spotScore;
        private int spotRanking;

        private int brownScore;
        private int brownRanking;

        private int nasolabialScore;
        private int nasolabialRanking;

        private int pandaScore;
        private int pandaRanking;

        public int getCompScore() {
            return compScore;
        }

        public void setCompScore(int compScore) {
            this.compScore = compScore;
        }

        public int getCompRanking() {
            return compRanking;
        }

        public void setCompRanking(int compRanking) {
            this.compRanking = compRanking;
        }

        public int getPoreScore() {
            return poreScore;
        }

        public void setPoreScore(int poreScore) {
            this.poreScore = poreScore;
        }

        public int getPoreRanking() {
            return poreRanking;
        }

        public void setPoreRanking(int poreRanking) {
            this.poreRanking = poreRanking;
        }

        public int getBlackScore() {
            return blackScore;
        }

        public void setBlackScore(int blackScore) {
            this.blackScore = blackScore;
        }

        public int getBlackRanking() {
            return blackRanking;
        }

        public void setBlackRanking(int blackRanking) {
            this.blackRanking = blackRanking;
        }

        public int getWrinkleScore() {
            return wrinkleScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public int getWrinkleRanking() {
            return wrinkleRanking;
        }

        public void setWrinkleRanking(int wrinkleRanking) {
            this.wrinkleRanking = wrinkleRanking;
        }

        public int getRedScore() {
            return redScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public int getRedRanking() {
            return redRanking;
        }

        public void setRedRanking(int redRanking) {
            this.redRanking = redRanking;
        }

        public int getSpotScore() {
            return spotScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public int getSpotRanking() {
            return spotRanking;
        }

        public void setSpotRanking(int spotRanking) {
            this.spotRanking = spotRanking;
        }

        public int getBrownScore() {
            return brownScore;
        }

        public void setBrownScore(int brownScore) {
            this.brownScore = brownScore;
        }

        public int getBrownRanking() {
            return brownRanking;
        }

        public void setBrownRanking(int brownRanking) {
            this.brownRanking = brownRanking;
        }

        public int getNasolabialScore() {
            return nasolabialScore;
        }

        public void setNasolabialScore(int nasolabialScore) {
            this.nasolabialScore = nasolabialScore;
        }

        public int getNasolabialRanking() {
            return nasolabialRanking;
        }

        public void setNasolabialRanking(int nasolabialRanking) {
            this.nasolabialRanking = nasolabialRanking;
        }

        public int getPandaScore() {
            return pandaScore;
        }

        public void setPandaScore(int pandaScore) {
            this.pandaScore = pandaScore;
        }

        public int getPandaRanking() {
            return pandaRanking;
        }

        public void setPandaRanking(int pandaRanking) {
            this.pandaRanking = pandaRanking;
        }
    }
}
