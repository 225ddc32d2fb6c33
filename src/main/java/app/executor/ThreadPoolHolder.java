/*
 * Lazily creates one shared holder whose executor is an eight-thread PriorityThreadPool with
 * newest-first tie-breaking; getInstance builds it on the first call and returns that same object
 * afterwards.
 */
package app.executor;

import java.util.concurrent.ExecutorService;

public class ThreadPoolHolder {
    public static ThreadPoolHolder instance;
    public ExecutorService executor;

    public static ThreadPoolHolder getInstance () {
        if (instance == null) {
            instance = new ThreadPoolHolder();
        }
        return instance;
    }

    public ThreadPoolHolder () {
        this.executor = new PriorityThreadPool(8, false);
    }

    public ExecutorService getExecutor () {
        return executor;
    }
}
