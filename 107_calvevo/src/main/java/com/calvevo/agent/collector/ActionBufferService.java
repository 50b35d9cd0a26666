/*
 * Wraps a buffer manager that collects UserInfoView objects and hands batches to TraceDispatcher
 * consumers. Capacity, flush interval and consumer count are read from the agent config at
 * construction.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.collector.buffer.ActionBuffer;
import com.calvevo.agent.collector.buffer.BufferManager;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;

public class ActionBufferService extends AbstractService {

	private final BufferManager bufferManager;
	private final ActionBuffer buffer;

	public ActionBufferService() {
		super("Action Buffer Service");
		AgentConfig config = AgentServices.getConfigService().getAgentConfig();
		// The manager is built and started in the constructor, so the buffer accepts views as soon
		// as the object exists; doStart adds nothing to that.
		this.bufferManager = BufferManager.Builder.newBuilder().capacity(config.getBufferCapacity()).flushInterval(
			config.getBufferFlushInterval()).consumers(config.getBufferConsumerCount(), new
			TraceDispatcher()).build();
		bufferManager.start();
		this.buffer = bufferManager.getBuffer();
	}

	@Override
	protected void doStart() throws Exception {

	}

	@Override
	protected void doStop() throws Exception {
		bufferManager.stop();
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public void saveTrace(UserInfoView userInfoView) {
		try {
			buffer.add(userInfoView);
		} catch (Exception e) {
			// Buffer failures are logged here and not rethrown, so callers of saveTrace never see
			// them.
			Agent.logger.error("Failed to save trace to buffer.", e);
		}
	}

}
