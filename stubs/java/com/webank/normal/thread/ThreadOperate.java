// Replacement of the com.webank.normal library's thread helper (real work, called members only):
// worker threads from a pool, then the UI thread through the main Looper.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadOperate {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /** Receives on the UI thread what a worker task returned. */
    public interface UiThreadCallback<T> {
        void callback(T data);
    }

    private static Handler ui() {
        return new Handler(Looper.getMainLooper());
    }

    public static void runOnUiThread(Runnable task) {
        ui().post(task);
    }

    public static void runOnUiThreadDelay(Runnable task, long delayMillis) {
        ui().postDelayed(task, delayMillis);
    }

    /** Runs the task on a worker thread, then hands its result (null if it threw) to the UI thread. */
    public static <T> void runOnSubThread(final Callable<T> task, final UiThreadCallback<T> callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T data = result;
                if (callback != null) {
                    ui().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(data);
                        }
                    });
                }
            }
        });
    }
}
