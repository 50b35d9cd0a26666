/*
 * Declares a stack of long values with a capacity limit; RingBufferHistory implements it.
 */
package com.calvevo.weave.a;

public abstract interface BoundedHistory
{
	public abstract long push(long value);

	public abstract long pop();

	public abstract long peek();

	public abstract int size();

	public abstract int capacity();

	public abstract boolean isEmpty();
}
