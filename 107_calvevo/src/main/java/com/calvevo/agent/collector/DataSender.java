/*
 * Transport-level counterpart of CollectorService: each method takes the resolved ApplicationInfo,
 * whose address and session key locate the target, and may throw any exception for the caller to
 * classify.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collect.trace.ActionRecord;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.core.metric.Metric;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.hotspot.ThreadSnapshot;
import com.calvevo.agent.pool.PoolMetric;
import com.calvevo.agent.profile.data.Transaction;
import com.calvevo.agent.service.session.Session;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DataSender {

	void sendTraces(ApplicationInfo application, List<ActionRecord> traces) throws Exception;

	void sendEvents(ApplicationInfo application, List<Metric> events) throws Exception;

	void sendErrors(ApplicationInfo application, List<Event> errors) throws Exception;

	void sendSessions(ApplicationInfo application, List<Session> sessions) throws Exception;

	/**
	 * The last update time goes to the collector, and the map it returns is handed back;
	 * DefaultDataSender sends the time under the key mTime.
	 */
	Map<String, Object> queryUpdates(ApplicationInfo application, long lastUpdate) throws Exception;

	/**
	 * These two take a bare Address, and DefaultDataSender builds their requests without a session
	 * key.
	 */
	String queryConfigString(Address address, String lastConfig) throws Exception;

	Map<String, Object> sendRequest(Address address, Map<String, Object> parameters) throws Exception;

	void sendTransactions(ApplicationInfo application, List<Transaction> transactions) throws Exception;

	void sendCustomEvents(ApplicationInfo application, List<ThreadSnapshot> snapshots) throws Exception;

	void uploadFile(ApplicationInfo application, String name, InputStream stream) throws Exception;

	void sendDataCollection(ApplicationInfo application, Collection<PoolMetric> poolMetrics) throws Exception;
}
