/*
 * Runs the feed's background tasks on one shared pool of four threads; a task arriving while all
 * four are busy waits in the pool's queue.
 */
package com.huawei.mirror.discover.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The feed's background threads.
 */
public final class ThreadPoolManager {
    private static final int POOL_SIZE = 4;

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final AtomicInteger threadCount = new AtomicInteger();

    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE, runnable -> {
        // Threads are numbered from 1 by the atomic counter; daemon threads don't keep the JVM
        // from exiting.
        Thread thread = new Thread(runnable, "discover-pool-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void submitRunnable(Runnable runnable) {
        // A null task is ignored.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
