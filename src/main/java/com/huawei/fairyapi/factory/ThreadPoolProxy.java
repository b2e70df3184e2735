/*
 * Wraps a fixed-size executor with an unbounded queue. Tasks beyond the pool size wait in the
 * queue rather than being rejected, and idle workers end after 30 seconds.
 */
package com.huawei.fairyapi.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread pool: tasks run on its worker threads in the order they were handed in
 * (up to the pool size at a time).
 */
public class ThreadPoolProxy {
    private final ExecutorService executor;

    /**
     * Package-private, so pools are obtained through ThreadPoolProxyFactory.
     */
    ThreadPoolProxy(final String name, int poolSize) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable runnable) {
                    // Threads are named like normal-pool-1 and normal-pool-2. As daemon threads
                    // they do not keep the JVM alive.
                    Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });
        // Lets even core threads end after 30 idle seconds, so an unused pool holds no threads.
        // New ones start on the next task.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void execute(Runnable task) {
        // Null tasks are dropped here. submit passes null on, and the executor then throws
        // NullPointerException.
        if (task != null) {
            executor.execute(task);
        }
    }

    /**
     * The Future yields null on success and rethrows the task's exception from get(). With
     * execute, the exception goes to the worker thread instead.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
