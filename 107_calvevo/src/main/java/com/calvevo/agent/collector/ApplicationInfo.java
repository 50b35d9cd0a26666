/*
 * Holds per-application connection state: the collector address parsed from host:port, the session
 * key, an enabled flag and three atomic counters that ApplicationManager reads to decide on
 * re-registration.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collector.model.Address;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ApplicationInfo {

	private final Address address;
	private volatile AtomicBoolean agentEnabled;
	private String sessionKey;
	private volatile AtomicLong sendCount;
	private volatile AtomicLong failCount;
	private volatile AtomicInteger registerCount;

	public ApplicationInfo(String address, String sessionKey, boolean agentOpen) {
		this.agentEnabled = new AtomicBoolean(agentOpen);
		// Expects exactly host:port; a missing port throws ArrayIndexOutOfBoundsException and a
		// non-numeric one throws NumberFormatException.
		String[] addr = address.split(":");
		this.address = new Address(addr[0], Integer.parseInt(addr[1]));
		this.sessionKey = sessionKey;
		this.sendCount = new AtomicLong(0L);
		this.failCount = new AtomicLong(0L);
		this.registerCount = new AtomicInteger(0);
	}

	public String getHost() {
		return address.getHost();
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getPort() {
		return address.getPort();
	}

	public Address getAddress() {
		return address;
	}

	public long nextSendCount() {
		return sendCount.incrementAndGet();
	}

	public long nextFailCount() {
		return failCount.incrementAndGet();
	}

	public long nextRegisterCount() {
		return registerCount.incrementAndGet();
	}

	public boolean isAgentEnabled() {
		return agentEnabled.get();
	}

	public void setAgentEnabled(boolean Enabled) {
		this.agentEnabled.set(Enabled);
	}

	/**
	 * Called by ApplicationManager's periodic task; afterwards the next nextSendCount returns 2
	 * and the next nextFailCount returns 1.
	 */
	public void resetCounters() {
		failCount.set(0L);
		sendCount.set(1L);
		registerCount.set(0);
	}
}
