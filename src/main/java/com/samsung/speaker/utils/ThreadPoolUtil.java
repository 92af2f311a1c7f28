/*
 * Lazily creates a single shared ThreadPoolExecutor with one thread and a queue that holds 100
 * tasks, so submitted tasks run one at a time in order. shutdown and shutdownNow drop both the
 * executor and the singleton reference. A later getInstance then builds a fresh pool, while an
 * instance kept from before holds a null executor and ignores execute.
 */
package com.samsung.speaker.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 *
 */
public class ThreadPoolUtil {

    private static ThreadPoolUtil util;
    private final int CORE_POOL_SIZE = 1;
    private final int MAX_POOL_SIZE = 1;
    /**
     * Core and maximum size are both 1 and core timeout is not enabled, so this idle time never
     * retires the single thread.
     */
    private final int KEEP_ALIVE_TIME = 5000;
    /**
     * With one thread, a task submitted while the thread is busy and 100 tasks are queued is
     * rejected by the executor's default policy with RejectedExecutionException.
     */
    private BlockingQueue workQueue = new LinkedBlockingQueue<>(100);
    private ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Thread names are numbered from 0 upwards.
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };

    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS, workQueue, threadFactory);

    private ThreadPoolUtil() {
    }


    public static ThreadPoolUtil getInstance() {
        synchronized (ThreadPoolUtil.class) {
            // Holds the class lock for the whole check, so concurrent first calls still create
            // only one instance.
            if (util == null) {
                synchronized (ThreadPoolUtil.class) {
                    if (util == null) {
                        util = new ThreadPoolUtil();  // 只有第一次才彻底执行这里的代码
                    }
                }
            }
            return util;
        }
    }

    /**
     * 添加一个任务到线程池中
     */
    public void execute(Runnable runnable) {
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }


    public boolean isShutdown() {
        if (threadPool != null) {
            return threadPool.isShutdown();
        }
        return true;
    }

    /**
     * 移除全部任务
     */
    public void removeAllTask() {
        // Removes only queued tasks; a task already running carries on.
        workQueue.clear();
    }


    /**
     * 停止所有任务与线程
     */
    public void shutdownNow() {
        if (threadPool != null) {
            if (!threadPool.isShutdown()) {
                // Interrupts the running task and discards the queued ones.
                threadPool.shutdownNow();
            }
            threadPool = null;
            util = null;
        }
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        if (threadPool != null) {
            // Queued tasks still run, but no new ones are accepted.
            threadPool.shutdown();
            threadPool = null;
            util = null;
        }
    }
}
