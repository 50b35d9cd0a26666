/*
 * Defines how each kind of agent data is sent to the collector by application name. It also covers
 * looking up registered applications, querying configuration and updates, and sending raw requests
 * to a given address. Several send methods take no application name, so an implementation has to
 * choose the application itself.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collect.trace.ActionRecord;
import com.calvevo.agent.c.exception.InitException;
import com.calvevo.agent.c.exception.RedirectException;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.core.exception.ConnectRefusedException;
import com.calvevo.agent.core.metric.Metric;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.hotspot.ThreadSnapshot;
import com.calvevo.agent.pool.PoolMetric;
import com.calvevo.agent.profile.data.Transaction;
import com.calvevo.agent.services.AgentService;
import com.calvevo.agent.service.session.Session;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface CollectorService extends AgentService {

	void sendTraces(String appName, List<ActionRecord> traces);

	void sendEvents(String appName, List<Metric> events);

	void sendErrors(String appName, List<Event> errors);

	void sendSessions(String appName, List<Session> sessions);

	ApplicationInfo getApplication(String appName);

	/**
	 * Only this method and queryConfigString declare checked exceptions; in
	 * DefaultCollectorService the other calls swallow failures and return nothing or null.
	 */
	Map<String, Object> sendRequest(Address address, Map<String, Object> parameters) throws InitException,
		ConnectRefusedException;

	String queryConfigString(String lastConfigId) throws RedirectException;

	Map<String, Object> queryUpdates(String appName, long mtime);

	Collection<String> getApplicationNames();

	boolean isDisabled(String appName);

	void sendTransactions(List<Transaction> transactions);

	void sendCustomEvents(List<ThreadSnapshot> snapshots);

	void uploadFile(String name, InputStream stream);

	void sendDataCollection(String appName, Collection<PoolMetric> poolMetrics);

}
