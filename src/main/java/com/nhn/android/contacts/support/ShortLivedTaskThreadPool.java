/*
 * Shares one cached thread pool across the app for short background jobs. submitAndForget drops
 * the Future, so a job's result and any exception it throws go unseen, while submit returns the
 * Future for the caller to wait on.
 */
package com.nhn.android.contacts.support;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ShortLivedTaskThreadPool {

    private static final ShortLivedTaskThreadPool INSTANCE = new ShortLivedTaskThreadPool();

    private final ExecutorService threadPool;

    private ShortLivedTaskThreadPool() {
        // A cached pool starts a new thread whenever none is idle, with no upper bound, and
        // reclaims threads that stay idle for sixty seconds.
        threadPool = Executors.newCachedThreadPool();
    }

    public static ShortLivedTaskThreadPool getInstance() {
        return INSTANCE;
    }

    public <T> void submitAndForget(Callable<T> job) {
        threadPool.submit(job);
    }

    public <T> Future<T> submit(Callable<T> job) {
        return threadPool.submit(job);
    }
}
