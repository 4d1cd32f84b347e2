/*
 * Lazily created process-wide singleton around one cached thread pool, which starts threads on
 * demand and reuses idle ones; execute, submit and getExecutor all reach that same executor.
 */
package com.quanevan.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared pool of background threads.
 */
public class ThreadPool {

    private static ThreadPool instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized so two first callers cannot each create their own instance.
     */
    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
