/*
 * Static helpers that run work either on a shared three-thread background pool or on the main
 * thread.
 */
package com.pelrevia.platform.module.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器：后台线程池执行任务，或把任务交给UI线程。
 */
public class TaskExecutor {

    /**
     * At most three tasks run at once; more tasks wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    private static Handler sUiHandler;

    public static void executeTask(Runnable task) {
        sExecutor.execute(task);
    }

    public static synchronized void runTaskOnUiThread(Runnable task) {
        // The handler is created lazily on the main looper, so this can be called from any thread.
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        sUiHandler.post(task);
    }
}
