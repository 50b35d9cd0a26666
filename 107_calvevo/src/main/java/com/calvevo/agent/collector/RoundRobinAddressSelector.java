/*
 * Cycles through the configured collector addresses in order, using a shared atomic counter.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collector.model.Address;

import java.util.concurrent.atomic.AtomicInteger;

public class RoundRobinAddressSelector extends AbstractAddressSelector {

	private AtomicInteger counter = new AtomicInteger(0);

	public RoundRobinAddressSelector(String addressesStr) {
		super(addressesStr);
	}

	@Override
	public Address selectAddress() {
		// The counter is incremented before use, so with three addresses successive calls pick
		// indexes 1, 2, 0, 1 and so on.
		return addresses.get(counter.incrementAndGet() % addresses.size());
	}
}
