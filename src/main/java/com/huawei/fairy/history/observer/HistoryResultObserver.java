/*
 * Process-wide registry that passes one history-deletion result code to every registered listener,
 * in registration order. The lazily created singleton holds the listener list, and all three
 * methods lock on that one instance, so adds, removes and notifications never interleave.
 */
package com.huawei.fairy.history.observer;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultObserver {

    private static final String TAG = HistoryResultObserver.class.getSimpleName();

    private List<HistoryOperateObserver> observers = new ArrayList<>();

    private static class SingletonHolder {
        private static final HistoryResultObserver INSTANCE = new HistoryResultObserver();
    }

    public static HistoryResultObserver getInstance() {
        return HistoryResultObserver.SingletonHolder.INSTANCE;
    }

    /**
     * Null is rejected with NullPointerException, and an observer already in the list by equals is
     * not added again, so each one is notified once per call.
     */
    public synchronized void addObserver(HistoryOperateObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(HistoryOperateObserver observer) {
        observers.remove(observer);
    }

    public synchronized void notifyObserversHistoryDataDeleted(int resultCode) {
        for (HistoryOperateObserver o : observers) {
            o.onHistoryDataDeleted(resultCode);
        }
    }

    public interface HistoryOperateObserver {
        void onHistoryDataDeleted(int resultCode);
    }

}
