package com.calvevo.agent.eventdata;

import com.calvevo.agent.eventdata.EventDataBlockProducer.EventDataBlock;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class BlockQueue {

	/**
	 * Poll timeout once the queue is idle: 60 * 60 * 1000 = 3600000 ms, so an idle sender wakes
	 * once an hour.
	 */
	private final long idleWaitMillis = 60 * 60 * 1000;
	private final long flushIntervalMillis;
	/**
	 * Number of periodic checks in a row that find the queue empty before it counts as idle.
	 */
	private final int maxEmptyPolls = 3;
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private final ArrayBlockingQueue<EventDataBlock> blocks;
	private final long minReportIntervalMillis;
	/**
	 * Starting at zero makes the first normal-interval poll run the periodic check at once.
	 */
	private volatile long lastFlushMillis = 0;
	/**
	 * Matched by identity in take(). Its events are null, which EventDataSender skips.
	 */
	private final EventDataBlock wakeUpMarker = new EventDataBlock(null, null);

	public BlockQueue(int capacity, int reportIntervalSeconds, long minReportIntervalMillis) {
		this.blocks = new ArrayBlockingQueue<EventDataBlock>(capacity);
		// Converts seconds to millis in int arithmetic. EventDataService passes 2, giving 2 * 1000
		// = 2000 ms.
		this.flushIntervalMillis = reportIntervalSeconds * 1000;
		this.minReportIntervalMillis = minReportIntervalMillis;
	}

	public boolean enqueue(EventDataBlock block) {
		// Does not block: when every slot is taken, the block is dropped and false is returned.
		return this.blocks.offer(block);
	}

	/**
	 * Returns a non-null block. While waiting, it drives the periodic checks and switches
	 * listeners between idle and enabled.
	 */
	protected EventDataBlock take() throws InterruptedException {
		long timeout = flushIntervalMillis;
		int emptyPolls = 0;

		EventDataBlock block = null;
		do {
			block = this.blocks.poll(timeout, TimeUnit.MILLISECONDS);

			// Periodic checks run only with the normal interval and at most
			// once per minReportIntervalMillis.
			long millis = System.currentTimeMillis();
			// Example: 2000 ms polls with a 4000 ms minimum give a check about every second
			// wake-up.
			if (isDefaultInterval(timeout) && (millis - lastFlushMillis) >= this.minReportIntervalMillis) {
				lastFlushMillis = millis;
				for (BlockQueue.Listener listener : listeners) {
					listener.onPeriodicCheck();
				}

				// After maxEmptyPolls empty polls the queue counts as idle and
				// listeners are disabled.
				if (block == null) {
					// Polls again so that a block arriving during the callbacks, such as one
					// flushed by them, is taken instead of counted as empty.
					block = this.blocks.poll();
					if (block == null) {
						// Only empty checks are counted, not every empty poll, and the count
						// restarts after switching to the idle wait.
						if (++emptyPolls == maxEmptyPolls) {
							emptyPolls = 0;
							timeout = idleWaitMillis;
							for (BlockQueue.Listener listener : listeners) {
								listener.onDisabled();
							}
						}
					}
				}
			}

			// The marker is enqueued by addListener; the timeout is reset
			// so the new listener gets notified.
			if (block == wakeUpMarker) {
				// Listeners are re-enabled only if the queue was idle; otherwise the marker just
				// resets the empty count.
				if (!isDefaultInterval(timeout)) {
					for (BlockQueue.Listener listener : listeners) {
						listener.onEnabled();
					}
					timeout = flushIntervalMillis;
				}
				emptyPolls = 0;
			}
		}

		while (block == null);

		// If the queue was idle, a block has arrived, so listeners are enabled again.
		if (!isDefaultInterval(timeout)) {
			// Reached only when a real block ends an idle spell, because the marker has already
			// reset the timeout.
			for (BlockQueue.Listener listener : listeners) {
				listener.onEnabled();
			}
		}
		// This may be the marker itself, so callers must skip blocks whose events are null.
		return block;
	}

	// Whether the queue is polled with the flush interval rather than the idle wait.
	private boolean isDefaultInterval(long timeout) {
		return timeout == this.flushIntervalMillis;
	}

	public long getFlushIntervalMillis() {
		return flushIntervalMillis;
	}

	public long getMinReportIntervalMillis() {
		return this.minReportIntervalMillis;
	}

	/**
	 * Enqueues a special marker block that has a known identity. It has no
	 * meaningful workload and is used to signal the worker thread that a new
	 * listener has been added, so it can adjust the timeouts accordingly.
	 */
	public void addListener(Listener listener) {
		// The listener is added before the marker is queued, so it is already in the list when
		// take() reacts to the marker.
		listeners.add(listener);
		// If the queue is full the marker is dropped and no wake-up happens.
		enqueue(wakeUpMarker);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Callbacks run on the thread inside take(), so a callback that blocks stalls all delivery.
	 */
	public interface Listener {

		void onEnabled();

		void onDisabled();

		void onPeriodicCheck();
	}
	
}
