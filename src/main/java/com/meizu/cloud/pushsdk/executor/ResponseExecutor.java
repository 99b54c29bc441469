/*
 * Runs tasks one at a time, in submission order, on a single shared worker thread. getInstance
 * reads the holder's static field, which builds the only ResponseExecutor on first access; execute
 * puts each task in an unbounded LinkedBlockingQueue that the one pool thread drains.
 */
package com.meizu.cloud.pushsdk.executor;

import android.util.Log;

import com.appsflyer.internal.i_2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ResponseExecutor implements Executor {

    private final ThreadPoolExecutor executor;

    public abstract static class ResponseExecutorHolder {
        private static ResponseExecutor instance = new ResponseExecutor();

        public static ResponseExecutor getInstance() {
            return instance;
        }
    }

    public static ResponseExecutor getInstance() {
        return ResponseExecutorHolder.getInstance();
    }

    private ResponseExecutor() {
        ThreadFactory responseThreadFactory = new ResponseThreadFactory();
        RejectedExecutionHandler rejectedExecutionHandler = new i_2(2);
        // Core and maximum size are both 1, so the zero keep-alive does not end the worker once
        // started; later tasks wait in the queue behind the running one.
        executor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                responseThreadFactory,
                rejectedExecutionHandler);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static Thread newThread(Runnable r) {
        return buildThread(r);
    }

    /**
     * Every thread built here gets the same name, ResponseTask.
     */
    private static Thread buildThread(Runnable r) {
        Thread thread = new Thread(r, "ResponseTask");
        return thread;
    }

    public static void handleRejected(Runnable r, ThreadPoolExecutor executor) {
        logRejection(r, executor);
    }

    /**
     * Logs a fixed error line; the task and pool are left out of the message.
     */
    private static void logRejection(Runnable r, ThreadPoolExecutor executor) {
        String msg = "Exceeded ThreadPoolExecutor error";
        Log.e("ResponseExecutorUtils", msg);
    }
}
