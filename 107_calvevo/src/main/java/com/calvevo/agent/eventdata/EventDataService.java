/*
 * Service that owns one BlockQueue, one EventDataSender thread draining it, and one
 * EventDataBlockProducer per application. Producers are created when the event component reports a
 * successful connection for an application, so events for an application that has never connected
 * are refused. addEvent batches an event in the producer's buffer, while enqueueEvent sends it as
 * a single-event block.
 */
package com.calvevo.agent.eventdata;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collector.EventDataSink;
import com.calvevo.agent.c.listener.ConnectionSucceededListener;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDataService extends AbstractService implements ConnectionSucceededListener, EventDataSink {

	public static final String SERVICE_NAME = "Acme EventData Service";

	private final int blockCapacity = 10;
	private final int workerCount = 2;
	private final int REPORT_INTERVAL_MILLS = 4000;
	/**
	 * Queue of 50 blocks; workerCount fills the report-interval-seconds slot, so polls time out
	 * every 2000 ms, with periodic flushes at most every 4000 ms.
	 */
	private BlockQueue queue = new BlockQueue(50, workerCount, REPORT_INTERVAL_MILLS);
	private EventDataSender sender;
	private final ConcurrentHashMap<String, EventDataBlockProducer> producers = new ConcurrentHashMap<String, EventDataBlockProducer>(
			5);

	public EventDataService() {
		super(SERVICE_NAME);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected void doStart() throws Exception {
		AgentServices.getEventComponent().registerConnectionSucceeded(this);
		sender = new EventDataSender(queue);
		sender.start();

	}

	@Override
	protected void doStop() throws Exception {
		if (sender != null) {
			// Interrupts the sender's wait in take, which ends its loop.
			sender.interrupt();
		}

	}

	@Override
	public boolean addEvent(String appName, Event eventData) {
		EventDataBlockProducer eventDataBlockProducer = producers.get(appName);
		if (eventDataBlockProducer == null) {
			Agent.logger.warning("No EventDataBlockProducer of this application({}) was found", appName);
			return false;
		}
		return eventDataBlockProducer.addEvent(eventData);
	}

	@Override
	public boolean enqueueEvent(String appName, Event eventData) {
		EventDataBlockProducer eventDataBlockProducer = producers.get(appName);
		if (eventDataBlockProducer == null) {
			Agent.logger.warning("No EventDataBlockProducer of this application({}) was found", appName);
			return false;
		}
		return eventDataBlockProducer.offerEvent(eventData);
	}

	@Override
	public void onConnectionSucceeded(String appName, Map<String, Object> config) {
		// The check plus putIfAbsent keeps one producer per application in the map across repeated
		// connection events.
		if (!this.producers.containsKey(appName)) {
			Agent.logger.debug("Regist EventDataBlockProducer for  application({})", appName);
			this.producers.putIfAbsent(appName,
					new EventDataBlockProducer(appName, this.blockCapacity, this.queue));
		}
	}

	

}
