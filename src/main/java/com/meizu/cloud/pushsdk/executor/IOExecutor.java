/*
 * Runs tasks on one shared, lazily built thread pool that grows to about five threads per
 * processor and never queues work. getInstance reads the holder's static field, which creates the
 * single IOExecutor on first access, and execute hands each task to the wrapped
 * ThreadPoolExecutor.
 */
package com.meizu.cloud.pushsdk.executor;

import android.util.Log;

import com.appsflyer.internal.i_2;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IOExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    public abstract static class IOExecutorHolder {
        private static IOExecutor instance = new IOExecutor();

        public static IOExecutor getInstance() {
            return instance;
        }
    }

    public static IOExecutor getInstance() {
        return IOExecutorHolder.getInstance();
    }

    private IOExecutor() {
        // 1 - 0.8 is about 0.2, so dividing by it gives roughly five threads per processor: 8
        // processors give 40.
        double blockingCoefficient = (double) 1 - 0.8;
        int maxThreads = (int) ((double) Runtime.getRuntime().availableProcessors() / blockingCoefficient);
        if(maxThreads < 0) {
            maxThreads = 10;
        }
        ThreadFactory sThreadFactory = new ThreadFactory() {
            private AtomicInteger mCount = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                // Resetting at Integer.MAX_VALUE keeps the IOTask# suffix from going negative.
                if(mCount.get() == Integer.MAX_VALUE)
                {
                    mCount.set(0);
                }
                return new Thread(runnable, "IOTask#" + mCount.getAndIncrement());
            }
        };
        RejectedExecutionHandler rejectedExecutionHandler = new i_2(1);
        // No core threads plus a SynchronousQueue: each task goes straight to an idle or new
        // thread, and once maxThreads threads are busy it goes to the rejection handler; idle
        // threads exit after 30 seconds.
        executor = new ThreadPoolExecutor(
                0,
                maxThreads,
                30L,
                TimeUnit.SECONDS,
                new SynchronousQueue(),
                sThreadFactory,
                rejectedExecutionHandler);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * Writes a fixed error line under the IOExecutorUtils tag; the task and pool passed in are
     * left out of the message.
     */
    public static void handleRejected(Runnable r, ThreadPoolExecutor executor) {
        logRejection(r, executor);
    }

    private static void logRejection(Runnable r, ThreadPoolExecutor executor) {
        String msg = "Exceeded ThreadPoolExecutor pool" + " size";
        Log.e("IOExecutorUtils", msg);
    }
}
