/*
 * Process-wide singleton handing out shared executors, each created on its first request and
 * reused afterwards: a single-thread disk executor, a cached network pool, a scheduled pool, and
 * an executor that posts work to the Android main looper.
 */
package com.elridex.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppExecutors {

    /**
     * Created eagerly when the class loads; the private constructor means getInstance is the only
     * way to obtain it.
     */
    private static final AppExecutors ourInstance = new AppExecutors();

    public static AppExecutors getInstance() {
        return ourInstance;
    }

    private Executor diskIO;
    private Executor mainThread;
    private Executor networkIO;
    private ScheduledExecutorService scheduledExecutorService;


    private final int THREAD_COUNT = 3;
    private AppExecutors() {
    }

    /**
     * One worker thread, so disk tasks run one at a time in submission order.
     */
    public Executor diskIO() {
        if (diskIO == null) {
            diskIO = Executors.newSingleThreadExecutor();
        }
        return diskIO;
    }

    /**
     * Cached pool starts new threads on demand and reuses idle ones, so network tasks can run
     * concurrently.
     */
    public Executor networkIO() {
        if (networkIO == null) {
            networkIO = Executors.newCachedThreadPool();
        }
        return networkIO;
    }

    public ScheduledExecutorService scheduleEx(){
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(0);
        }
        return scheduledExecutorService;
    }

    public Executor mainThread() {
        if (mainThread == null) {
            mainThread = new MainThreadExecutor();
        }
        return mainThread;
    }

    /**
     * Each command is posted to a main-looper Handler, so it runs later on the main thread, even
     * when execute is called from that thread.
     */
    public static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainThreadHandler.post(command);
        }
    }


}
