/*
 * Process-wide registry of screen-off listeners. Views register and remove themselves, and
 * updateScreenOffObservers calls each registered listener once. Every list access is made while
 * holding one lock.
 */
package com.huawei.mirror.discover.widget;

import com.huawei.commonlib.util.LogUtil;

import java.util.ArrayList;

public class ScreenOffManager {
    private static final String TAG = "ScreenOffManager";

    /**
     * Initial capacity 16; the list grows past that as needed.
     */
    private static volatile ArrayList<ScreenOffListener> sScreenOffListeners =
            new ArrayList<>(16);

    private static final Object SCREENOFF_OBSERVER_LOCK = new Object();

    private ScreenOffManager() {
    }

    public interface ScreenOffListener {
        void onScreenOff();
    }

    public static void registerScreenOffListener(final ScreenOffListener observer) {
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            if (observer == null) {
                return;
            }
            // Duplicates are skipped, so each listener is called at most once per broadcast.
            if (!sScreenOffListeners.contains(observer)) {
                sScreenOffListeners.add(observer);
            }
        }
    }

    public static void removeScreenOffListener(final ScreenOffListener observer) {
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            if (observer != null) {
                sScreenOffListeners.remove(observer);
            }
        }
    }

    public static void updateScreenOffObservers() {
        LogUtil.i(TAG, "updateScreenOffObservers");
        synchronized (SCREENOFF_OBSERVER_LOCK) {
            // Callbacks run while the lock is held; registering or removing listeners from inside
            // a callback would change the list being iterated and throw
            // ConcurrentModificationException.
            for (ScreenOffListener observer : sScreenOffListeners) {
                if (observer != null) {
                    observer.onScreenOff();
                }
            }
        }
    }
}
