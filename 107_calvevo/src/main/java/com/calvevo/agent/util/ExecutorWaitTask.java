/*
 * Submits a task whose only job is to release a one-count latch, then blocks the caller until the
 * executor actually runs it. The caller learns that the executor has reached this task.
 */
package com.calvevo.agent.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class ExecutorWaitTask implements Runnable {
    final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void run() {
        latch.countDown();
    }

    public void awaitCompletion() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Interrupted; stop waiting.
        }
    }

    public static void executeAndWait(Executor executor) {
        ExecutorWaitTask sync = new ExecutorWaitTask();
        try {
            // If execute throws, the task will never run and nothing will count down the latch. So
            // awaitCompletion is skipped rather than blocking forever.
            executor.execute(sync);
            sync.awaitCompletion();
        } catch (RejectedExecutionException e) {
            // The executor rejected the task, so there is nothing to wait for.
        }
    }
}
