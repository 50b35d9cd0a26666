/*
 * Daemon thread that drains the BlockQueue and sends each block's events for its application
 * through the collector service's sendErrors. Blocks with no event array, such as the queue's
 * wake-up marker, are skipped, and null slots left by partially filled batches are filtered out.
 * It runs until interrupted; an interrupt during take ends it through the catch.
 */
package com.calvevo.agent.eventdata;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collector.CollectorService;
import com.calvevo.agent.eventdata.EventDataBlockProducer.EventDataBlock;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.service.AgentServices;

import java.util.ArrayList;
import java.util.List;

public class EventDataSender extends Thread {

	private BlockQueue queue;

	public EventDataSender(BlockQueue queue) {
		super(EventDataService.SERVICE_NAME);
		this.queue = queue;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			CollectorService collectorService = AgentServices.getCollectorService();
			while (!this.isInterrupted()) {
				EventDataBlock records = this.queue.take();
				Event[] events = records.getEvents();
				if (events == null) {
					continue;
				}
				List<Event> eventList = new ArrayList<Event>(events.length);
				for (Event event : events) {
					if (event == null) {
						continue;
					}
					eventList.add(event);
				}

				if (eventList.isEmpty()) {
					continue;
				}
				collectorService.sendErrors(records.getAppName(), eventList);
			}

			Agent.logger.warning("EventDataTask running end, no longger reported EventData");

		} catch (Exception e) {
			Agent.logger.severe("EventDataTask was interrupted, no longger reported EventData", e);
		}

	}

}
