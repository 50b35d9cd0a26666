/*
 * Ends a thread sampling when its duration limit fires. It clears the shared active thread id only
 * if that id still equals the one this task was created with, and only then cancels the sampling
 * future and returns the sampling permit.
 */
package com.calvevo.agent.hotspot;

import com.calvevo.agent.Agent;

import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The task to cancel sampling thread dump.
 */
public class CancelTask implements Runnable {

	private final Semaphore sampleLock;

	private final Future sampleTask;

	private final AtomicLong activeThreadId;

	private final long threadId;

	public CancelTask(Semaphore sampleLock, Future sampleTask, AtomicLong activeThreadId, long threadId) {
		this.sampleLock = sampleLock;
		this.sampleTask = sampleTask;
		this.activeThreadId = activeThreadId;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		try {
			if (activeThreadId.compareAndSet(threadId, -1L)) {
				sampleTask.cancel(true);
				sampleLock.release();
			}
		} catch (Exception e) {
			Agent.logger.error("Failed to cancel Hotspot sample task.", e);
		}
	}
}
