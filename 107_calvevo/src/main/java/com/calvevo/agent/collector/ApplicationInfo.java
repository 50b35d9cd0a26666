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
		long newSendCnt = sendCount.get() + 1;
		sendCount.weakCompareAndSet(sendCount.get(), newSendCnt);
		return newSendCnt;
	}

	public long nextFailCount() {
		long newFailCnt = failCount.get() + 1;
		failCount.weakCompareAndSet(failCount.get(), newFailCnt);
		return newFailCnt;
	}

	public long nextRegisterCount() {
		int newCnt = registerCount.get() + 1;
		registerCount.weakCompareAndSet(registerCount.get(), newCnt);
		return newCnt;
	}

	public boolean isAgentEnabled() {
		return agentEnabled.get();
	}

	public void setAgentEnabled(boolean Enabled) {
		this.agentEnabled.set(Enabled);
	}

	public void resetCounters() {
		failCount.set(0L);
		sendCount.set(1L);
		registerCount.set(0);
	}
}
