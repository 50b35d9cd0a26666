/*
 * Consumes buffered UserInfoView batches. Views whose application the collector service returns
 * are converted to ActionRecords and sent as traces, one batch per application. The views left
 * over are recorded one by one with the trace service.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collect.action.UserInfoView;
import com.calvevo.agent.collect.trace.ActionRecord;
import com.calvevo.agent.collector.buffer.BufferConsumer;
import com.calvevo.agent.transport.proxy.DataSink;
import com.calvevo.agent.service.AgentServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TraceDispatcher implements BufferConsumer {

	@Override
	public void consume(List<UserInfoView> views) {
		dispatch(views, new DataSink() {
			@Override
			public void reportMetrics(String appName, List<ActionRecord> traces) {
				AgentServices.getCollectorService().sendTraces(appName, traces);
			}

			@Override
			public void reportEvents(List<UserInfoView> views) {
				for (UserInfoView view : views) {
					AgentServices.getTraceService().record(view);
				}
			}
		});
	}

	// Views of registered applications are sent as traces and removed; the rest go on as transactions.
	public static void dispatch(List<UserInfoView> views, DataSink callback) {
		Map<String, List<ActionRecord>> appTraces = new HashMap<String, List<ActionRecord>>(5);
		for (Iterator<UserInfoView> iterator = views.iterator(); iterator.hasNext(); ) {
			UserInfoView view = iterator.next();
			// Every application name gets an entry even when none of its views qualify, so
			// reportMetrics is also called with empty lists.
			if (!appTraces.containsKey(view.getAppName())) {
				appTraces.put(view.getAppName(), new ArrayList<ActionRecord>(views.size()));
			}
			// A null from getApplication leaves the view in the list, and it is handed to
			// reportEvents.
			if (AgentServices.getCollectorService().getApplication(view.getAppName()) != null) {
				appTraces.get(view.getAppName()).add(ActionRecord.create(view));
				// Removing through the iterator changes the caller's list, so after the loop it
				// holds only the views not sent as traces.
				iterator.remove();
			}
		}
		for (Map.Entry<String, List<ActionRecord>> entry : appTraces.entrySet()) {
			callback.reportMetrics(entry.getKey(), entry.getValue());
		}
		callback.reportEvents(views);
	}
}
