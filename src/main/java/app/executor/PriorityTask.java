/*
 * Wraps a Runnable with a priority (-1 becomes 1) and a sequence number that PriorityThreadPool
 * sets on execute to order queued tasks.
 */
package app.executor;

public class PriorityTask implements Runnable {
    public final int priority;
    public final Runnable task;
    public long sequence;

    /**
     * @param priority: 任务优先级，-1自动配置（1）
     * @param runnable: 任务
     */
    public PriorityTask(int priority, Runnable runnable) {
        this.priority = (priority == -1) ? 1 : priority;
        this.task = runnable;
    }

    @Override
    final public void run() {
        task.run();
    }
}
