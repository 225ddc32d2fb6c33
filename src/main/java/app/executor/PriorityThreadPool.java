/*
 * Runs tasks on a ThreadPoolExecutor whose queue is a PriorityBlockingQueue, so waiting
 * PriorityTasks leave it lowest priority number first. execute stamps each PriorityTask from a
 * static counter before queueing it, and the chosen comparator breaks priority ties by that stamp:
 * oldest first when ascending, newest first otherwise.
 */
package app.executor;

import shared.text.StringUtils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 定制线程池：1.优先级队列，2.线程ID
 */
public class PriorityThreadPool extends ThreadPoolExecutor {
    /**
     * Static, so stamps are unique across all pools; the first task gets 0.
     */
    public static final AtomicLong sequence = new AtomicLong(0);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter is shared by every pool, so thread numbers start at 1 and keep counting
            // across pools.
            return new Thread(r, StringUtils.builderOf("Acmetek-TP#").append(threadNumber.getAndIncrement()).toString());
        }
    };

    public static final Comparator<Runnable> ascendingComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            int result = 0;
            if (o1 instanceof PriorityTask && o2 instanceof PriorityTask) {
                PriorityTask r1 = (PriorityTask) o1;
                PriorityTask r2 = (PriorityTask) o2;
                // Priorities 1 and 3 give -2, so the priority-1 task leaves the queue first.
                result = r1.priority - r2.priority;
                if (result == 0) {
                    result = (int)(r1.sequence - r2.sequence);
                }
            }
            return result;
        }
    };

    public static final Comparator<Runnable> descendingComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            int result = 0;
            if (o1 instanceof PriorityTask && o2 instanceof PriorityTask) {
                PriorityTask r1 = (PriorityTask) o1;
                PriorityTask r2 = (PriorityTask) o2;
                result = r1.priority - r2.priority;
                if (result == 0) {
                    // Reversed tie-break: stamps 5 and 7 give 2, so stamp 7, the later task, comes
                    // first.
                    result = (int)(r2.sequence - r1.sequence);
                }
            }
            return result;
        }
    };

    public PriorityThreadPool(int threads, boolean ascendingOrder) {
        super(threads,
                256,
                1,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue(256, ascendingOrder ? ascendingComparator : descendingComparator),
                threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Only PriorityTasks passed straight to execute get stamps; submit wraps tasks in a
        // FutureTask, which both comparators rank equal to anything.
        if (command instanceof PriorityTask) {
            ((PriorityTask) command).sequence = sequence.getAndIncrement();
        }
        super.execute(command);
    }
}
