/*
 * Process-wide singleton wrapping one cached thread pool. createMyCacheThreadPool is synchronized,
 * so concurrent first calls still build a single instance. Tasks passed to startExecute run on
 * reused or newly created threads.
 */
package com.obsatro.pinnengenterprise.view.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的缓存线程池：空闲线程会被回收
 */
public class MyCacheThreadPool {

    private static MyCacheThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private MyCacheThreadPool() {
    }

    public static synchronized MyCacheThreadPool createMyCacheThreadPool() {
        if (instance == null) {
            instance = new MyCacheThreadPool();
        }
        return instance;
    }

    public void startExecute(Runnable task) {
        executor.execute(task);
    }
}
