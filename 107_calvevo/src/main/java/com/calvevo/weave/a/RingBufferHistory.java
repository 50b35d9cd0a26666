/*
 * Stack of long values in a fixed array: push writes at tail and, once full, overwrites the oldest
 * slot, while pop and peek read the most recent value.
 */
package com.calvevo.weave.a;

public class RingBufferHistory
		implements BoundedHistory
{
	private long[] buffer;
	private int capacity;
	private int head;
	private int size;
	private int tail;

	public RingBufferHistory(int capacity)
	{
		// capacity must be positive: a negative value fails here, and zero fails on the first
		// push.
		this.capacity = capacity;
		this.buffer = new long[this.capacity];
		this.head = 0;
		this.tail = 0;
		this.size = 0;
	}

	public boolean isEmpty()
	{
		return this.size == 0;
	}

	public long push(long value)
	{
		this.buffer[this.tail] = value;
		this.tail = ((this.tail + 1) % this.capacity);
		// When full, the oldest entry is overwritten
		if (this.size == this.capacity) {
			this.head = ((this.head + 1) % this.capacity);
		} else {
			this.size += 1;
		}
		return value;
	}

	public long pop()
	{
		// An empty history yields -1 from both pop and peek.
		if (this.size == 0) {
			return -1L;
		}
		// With capacity 3 holding 1, 2, 3 and tail 0, pushing 4 writes slot 0, sets tail to 1 and
		// keeps size 3; pop then returns 4, and the next pop wraps tail to 2 and returns 3.
		if (this.tail == 0) {
			this.tail = (this.capacity - 1);
		} else {
			this.tail -= 1;
		}
		this.size -= 1;

		return this.buffer[this.tail];
	}

	public long peek()
	{
		if (this.size == 0) {
			return -1L;
		}
		if (this.tail == 0) {
			return this.buffer[(this.capacity - 1)];
		}
		return this.buffer[(this.tail - 1)];
	}

	public int size()
	{
		return this.size;
	}

	public int capacity()
	{
		return this.capacity;
	}
}
