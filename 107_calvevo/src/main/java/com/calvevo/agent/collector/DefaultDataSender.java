/*
 * Builds a request payload for each kind of agent data and passes it to a matching
 * HttpCollectorClient method. Application-scoped calls address the payload with the application's
 * collector address and session key. Configuration and connect requests take an explicit address
 * and carry no session key. Most bodies are JSON; traces become one protobuf message when the
 * configured format is not JSON, and file uploads send the stream itself.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.collect.trace.ActionRecord;
import com.calvevo.agent.collect.trace.TraceBatch;
import com.calvevo.agent.collector.body.JsonBody;
import com.calvevo.agent.collector.body.ProtobufBody;
import com.calvevo.agent.collector.body.StreamBody;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.transport.proxy.PayloadFormat;
import com.calvevo.agent.c.transport.HttpCollectorClient;
import com.calvevo.agent.c.transport.Payload;
import com.calvevo.agent.c.transport.RequestFactory;
import com.calvevo.agent.core.metric.Metric;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.hotspot.ThreadSnapshot;
import com.calvevo.agent.io.protobuf.trace.ActionTraces;
import com.calvevo.agent.pool.PoolMetric;
import com.calvevo.agent.profile.data.Transaction;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.service.session.Session;
import com.calvevo.agent.util.StringUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDataSender implements DataSender {

	private HttpCollectorClient transport;
	/**
	 * The constructor replaces this JSON default with the configured format.
	 */
	private PayloadFormat encoding = PayloadFormat.JSON;

	public DefaultDataSender() {
		this.transport = new HttpCollectorClient(AgentServices.getConfigService().getAgentConfig());
		this.encoding = AgentServices.getConfigService().getAgentConfig().getPayloadFormat();
	}

	@Override
	public void sendTraces(ApplicationInfo application, List<ActionRecord> traces) throws Exception {
		Object body;
		// The check is an identity comparison, so any other format, null included, takes the
		// protobuf branch.
		if (this.encoding == PayloadFormat.JSON) {
			TraceBatch batch = new TraceBatch(traces);
			body = new JsonBody(batch);
		} else {
			// Each record is converted with toActionTrace and added to a single ActionTraces
			// message, so one request carries the whole list.
			ActionTraces.Builder builder = ActionTraces.newBuilder();
			for (ActionRecord trace : traces) {
				builder.addTraces(trace.toActionTrace());
			}
			body = new ProtobufBody(builder.build());
		}
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), body);
		transport.sendTrace(payload);
	}

	/**
	 * Client endpoint mapping: events go to sendJvm, sessions to sendJar, errors to sendJvmStatus,
	 * pool metrics to sendJvmData, transactions to uploadProfile and snapshots to uploadHotspot.
	 */
	@Override
	public void sendEvents(ApplicationInfo application, List<Metric> events) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody(events));
		transport.sendJvm(payload);
	}

	@Override
	public void sendSessions(ApplicationInfo application, List<Session> sessions) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody(sessions));
		transport.sendJar(payload);
	}

	@Override
	public Map<String, Object> queryUpdates(ApplicationInfo application, long lastUpdate) throws Exception {
		Map<String, Object> updateEvent = new HashMap<String, Object>();
		// The last update time is sent under the key mTime, and the client's getCommands result is
		// returned as the update map.
		updateEvent.put("mTime", lastUpdate);
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody
			(updateEvent));
		return transport.getCommands(payload);
	}

	@Override
	public String queryConfigString(Address address, String lastConfig) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The expect parameter is added only for a non-empty lastConfig, so a first query sends an
		// empty parameter map.
		if (!StringUtils.isEmpty(lastConfig)) {
			parameters.put("expect", lastConfig);
		}
		return transport.sendRedirect(RequestFactory.create(address, new JsonBody(parameters)));
	}

	@Override
	public Map<String, Object> sendRequest(Address address, Map<String, Object> parameters) throws Exception {
		// The caller's parameter map becomes the JSON body, and the client's connect result is
		// returned directly.
		return transport.connect(RequestFactory.create(address, new JsonBody(parameters)));
	}

	@Override
	public void sendTransactions(ApplicationInfo application, List<Transaction> transactions) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody
			(transactions));
		transport.uploadProfile(payload);
	}

	@Override
	public void sendCustomEvents(ApplicationInfo application, List<ThreadSnapshot> snapshots) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody
			(snapshots));
		transport.uploadHotspot(payload);
	}

	@Override
	public void uploadFile(ApplicationInfo application, String name, InputStream stream) throws Exception {
		// The stream is wrapped in a StreamBody instead of being serialised;
		// DefaultCollectorService skips this call when the stream is null.
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new StreamBody
			(stream));
		transport.uploadFile(payload);

	}

	@Override
	public void sendDataCollection(ApplicationInfo application, Collection<PoolMetric> poolMetrics) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody
			(poolMetrics));
		transport.sendJvmData(payload);

	}

	@Override
	public void sendErrors(ApplicationInfo application, List<Event> errors) throws Exception {
		Payload payload = RequestFactory.create(application.getAddress(), application.getSessionKey(), new JsonBody(errors));
		transport.sendJvmStatus(payload);
	}
}
