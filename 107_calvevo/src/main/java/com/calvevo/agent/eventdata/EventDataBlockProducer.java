/*
 * Batches one application's events into fixed-size arrays, each handed to the shared BlockQueue as
 * one block when full or flushed. Concurrent addEvent calls claim slots through an atomic counter
 * under a read lock, while flush swaps in a fresh array under the write lock. A queue listener,
 * registered on construction and removed by close, flushes partial batches on periodic checks and
 * turns batching off while the queue is idle.
 */
package com.calvevo.agent.eventdata;

import com.calvevo.agent.core.metric2.Event;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventDataBlockProducer {

	/**
	 * Block of events of one application.
	 */
	public static class EventDataBlock {

		private String appName;
		private Event[] events;

		public EventDataBlock(String appName, Event[] events) {
			this.appName = appName;
			this.events = events;
		}

		public String getAppName() {
			return appName;
		}

		public Event[] getEvents() {
			return events;
		}

	}

	private final String appName;
	/**
	 * Slots claimed so far; it can pass capacity until flush resets it.
	 */
	private final AtomicInteger count = new AtomicInteger(0);
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private final Lock readLock = lock.readLock();
	private final Lock writeLock = lock.writeLock();
	private final int capacity;
	private final BlockQueue blockQueue;
	private Event[] blocks;

	private volatile boolean enabled = true;
	private volatile long lastFlushMillis = 0;

	private BlockQueue.Listener listener = new BlockQueue.Listener() {
		@Override
		public void onPeriodicCheck() {
			if (System.currentTimeMillis() - lastFlushMillis < blockQueue.getMinReportIntervalMillis()) {
				return;
			}
			if (count.get() == 0) {
				return;
			}
			flush();
		}

		@Override
		public void onDisabled() {
			enabled = false;
			flush();
		}

		@Override
		public void onEnabled() {
			enabled = true;
		}
	};
	

	public EventDataBlockProducer(String appName, int capacity, BlockQueue blockQueue) {
		this.capacity = capacity;
		this.appName = appName;
		blocks = new Event[capacity];
		this.blockQueue = blockQueue;
		blockQueue.addListener(listener);
	}

	public boolean offerEvent(Event event) {
		return blockQueue.enqueue(new EventDataBlock(appName, new Event[] { event }));
	}

	public boolean addEvent(Event event) {
		// While flush holds the write lock, the event goes out as its own block instead of
		// waiting.
		if (!readLock.tryLock()) {
			return blockQueue.enqueue(new EventDataBlock(appName, new Event[] { event }));
		}
		int tempCount;
		// Example with capacity 10: a caller that gets index 9 fills the last slot and flushes;
		// one that gets 10 falls through and sends its event alone.
		if (enabled && (tempCount = count.getAndIncrement()) <= (capacity - 1)) {
			blocks[tempCount] = event;
			// the read lock must be released before flush takes the write lock
			readLock.unlock();
			if (tempCount == capacity - 1) {
				return flush();
			}
			return true;
		}
		readLock.unlock();
		return blockQueue.enqueue(new EventDataBlock(appName, new Event[] { event }));
	}

	/**
	 * flush events to queue.
	 * */
	private boolean flush() {
		Event blocks[] = null;
		writeLock.lock();
		try {
			if (count.get() == 0) {
				return true;
			}

			lastFlushMillis = System.currentTimeMillis();
			count.set(0);
			blocks = this.blocks;
			this.blocks = new Event[capacity];
		} finally {
			writeLock.unlock();
		}
		// Enqueued outside the lock; slots never filled stay null, and false means the queue was
		// full.
		return this.blockQueue.enqueue(new EventDataBlock(appName, blocks));
	}

	public void close() {
		flush();
		blockQueue.removeListener(listener);
	}
	

}
