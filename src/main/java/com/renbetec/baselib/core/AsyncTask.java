/*
 * Provides a serial executor on top of a shared, bounded thread pool, plus the thread naming the
 * pool uses. SerialExecutor queues each command and hands the next one to THREAD_POOL_EXECUTOR
 * only when the previous one has finished. Commands therefore run one at a time, in submission
 * order, on whichever pool thread is free. The pool itself can also take work directly, and then
 * it runs tasks in parallel.
 */
package com.renbetec.baselib.core;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public enum Status {

        PENDING,

        RUNNING,

        FINISHED
    }


    /**
     * Pool threads are named "AsyncTask #1", "AsyncTask #2" and so on, from a counter shared by
     * every thread this factory creates.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);

    /**
     * With 3 core threads, a maximum of 5 and a queue of 128, tasks 1 to 3 start threads and tasks
     * 4 to 131 wait in the queue. Tasks 132 and 133 add threads 4 and 5, and task 134 is rejected
     * while all of these are still busy. Idle threads above the core of 3 end after 1 second.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    public static final Executor SERIAL_EXECUTOR = new AsyncTask.SerialExecutor();

    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;


    /**
     * 按提交顺序逐个交给线程池执行
     */
    private static class SerialExecutor implements Executor {

        final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();

        Runnable mActive;

        public synchronized void execute(Runnable command) {
            // The wrapper runs scheduleNext in a finally block, so the chain moves on even when a
            // command throws.
            this.mTasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            // mActive is null only when nothing is running, so only the first submission into an
            // idle executor starts the chain. Later ones wait for the finally block.
            if (this.mActive == null) {
                this.scheduleNext();
            }

        }

        /**
         * This is synchronized with execute because it runs on pool threads while execute runs on
         * callers' threads. After the last task, poll returns null, mActive becomes null, and the
         * next execute restarts the chain.
         */
        protected synchronized void scheduleNext() {
            if ((this.mActive = this.mTasks.poll()) != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(this.mActive);
            }

        }
    }
}
