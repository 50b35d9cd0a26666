/*
 * Implements CollectorService by resolving an application name to its ApplicationInfo through
 * ApplicationManager, running the send in an ApplicationTask and turning failures into
 * registration actions. Every per-application operation goes through runTask, which skips disabled
 * applications, starts registration for unknown ones and records the outcome of each call. doStart
 * must run so the manager hears connection and configuration events and the configured application
 * starts registering. Until that registration succeeds, every task returns null.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.trace.ActionRecord;
import com.calvevo.agent.c.exception.AgentException;
import com.calvevo.agent.c.exception.ApplicationRegistrationException;
import com.calvevo.agent.c.exception.InitException;
import com.calvevo.agent.c.exception.RedirectException;
import com.calvevo.agent.c.listener.ConfigChangedListener;
import com.calvevo.agent.c.listener.ConnectionListener;
import com.calvevo.agent.collector.model.Address;
import com.calvevo.agent.collector.transport.exception.TransportResponseException;
import com.calvevo.agent.core.exception.ConnectRefusedException;
import com.calvevo.agent.core.exception.RegisterRequiredException;
import com.calvevo.agent.core.exception.ServerResponseException;
import com.calvevo.agent.core.metric.Metric;
import com.calvevo.agent.core.metric2.Event;
import com.calvevo.agent.hotspot.ThreadSnapshot;
import com.calvevo.agent.pool.PoolMetric;
import com.calvevo.agent.profile.data.Transaction;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.service.session.Session;
import com.calvevo.agent.services.AbstractService;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DefaultCollectorService extends AbstractService implements CollectorService {


	private final ApplicationManager applicationManager;
	/**
	 * Builds its HTTP client from the agent config when this service is constructed, so the config
	 * service must be ready by then.
	 */
	private final DataSender sender = new DefaultDataSender();
	private final AddressSelector addressSelector;

	public DefaultCollectorService() {
		super(DefaultCollectorService.class.getName());
		this.applicationManager = new ApplicationManager();
		// Collector addresses come from the local config's address string.
		addressSelector = new FixedAddressSelector(AgentServices.getConfigService().getLocalConfig()
			.getCollectorAddresses());
	}

	@Override
	public void sendTraces(final String appName, final List<ActionRecord> traces) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendTraces(application, traces);
				return null;
			}
		}, appName);
	}

	@Override
	public void sendEvents(final String appName, final List<Metric> events) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendEvents(application, events);
				return null;
			}
		}, appName);
	}

	@Override
	public void sendSessions(final String appName, final List<Session> sessions) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendSessions(application, sessions);
				return null;
			}
		}, appName);
	}

	@Override
	public Map<String, Object> queryUpdates(final String appName, final long mtime) {
		// Passing true lets updates be queried even while the agent is disabled for this
		// application.
		return runTask(new ApplicationTask<Map<String, Object>>() {
			@Override
			public Map<String, Object> run(ApplicationInfo application) throws Exception {
				return sender.queryUpdates(application, mtime);
			}
		}, appName, true);
	}

	@Override
	public Collection<String> getApplicationNames() {
		return applicationManager.getApplicationNames();
	}

	@Override
	public void sendTransactions(final List<Transaction> transactions) {
		// Uses the agent config's application name, whereas sendCustomEvents and uploadFile use
		// the local config's.
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendTransactions(application, transactions);
				return null;
			}
		}, AgentServices.getConfigService().getAgentConfig().getAppName());
	}

	@Override
	public void sendCustomEvents(final List<ThreadSnapshot> snapshots) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				// An empty snapshot list sends no request but still counts as a successful send in
				// runTask.
				if (snapshots.size() > 0) {
					sender.sendCustomEvents(application, snapshots);
				}
				return null;
			}
		}, AgentServices.getConfigService().getLocalConfig().getAppName());
	}

	@Override
	public void uploadFile(final String name, final InputStream stream) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				if (stream != null) {
					sender.uploadFile(application, name, stream);
				}
				return null;
			}
		}, AgentServices.getConfigService().getLocalConfig().getAppName());
	}

	@Override
	public void sendDataCollection(final String appName, final Collection<PoolMetric> poolMetrics) {

		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendDataCollection(application, poolMetrics);
				return null;
			}
		}, appName);
	}

	@Override
	public boolean isDisabled(final String appName) {
		Boolean enabled = runTask(new ApplicationTask<Boolean>() {
			@Override
			public Boolean run(ApplicationInfo application) throws Exception {
				return application.isAgentEnabled();
			}
		}, appName);
		// runTask returns null when the application is unknown, still registering or disabled, so
		// each of those reports disabled; for example, enabled false gives null and so true.
		return enabled == null ? true : !enabled;
	}

	@Override
	public Map<String, Object> sendRequest(Address address, Map<String, Object> parameters) throws InitException,
		ConnectRefusedException {
		try {
			return sender.sendRequest(address, parameters);
		} catch (ConnectRefusedException e) {
			// ConnectRefusedException passes through unchanged so callers can tell a refused
			// connection apart; every other failure becomes InitException.
			throw e;
		} catch (Exception e) {
			throw new InitException(e);
		}
	}

	@Override
	public String queryConfigString(String lastConfig) throws RedirectException {
		try {
			Address address = addressSelector.selectAddress();
			return sender.queryConfigString(address, lastConfig);
		} catch (Exception e) {
			// Failures in address selection and in the request both surface as RedirectException.
			throw new RedirectException(e);
		}
	}

	@Override
	public ApplicationInfo getApplication(String appName) {
		try {
			return applicationManager.getApplication(appName);
		} catch (AgentException e) {
			// An unknown name starts registration and null is returned; a name already registering
			// also gives null, with no further call.
			applicationManager.register(appName);
		} catch (ApplicationRegistrationException e) {

		}
		return null;
	}


	@Override
	protected void doStart() throws Exception {
		String appName = AgentServices.getConfigService().getAgentConfig().getAppName();
		// The casts only pick the listener interface; the same manager handles both connection and
		// config events.
		AgentServices.getConnectionService().addConnectionListener((ConnectionListener) applicationManager);
		AgentServices.getConnectionService().addConfigChangedListener((ConfigChangedListener) applicationManager);
		// The manager stores the application only after onConnectionSucceeded, so lookups fail
		// until then.
		applicationManager.register(appName);
	}

	@Override
	protected void doStop() throws Exception {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	private <T> T runTask(ApplicationTask<T> task, String appName) {
		return runTask(task, appName, false);
	}

	// permitted: run the task even when the agent is disabled for the application.
	private <T> T runTask(ApplicationTask<T> task, String appName, boolean permitted) {
		// Stays false on every path except the generic Exception, so registration and server
		// response errors do not raise the failure rate.
		boolean failed = false;
		try {
			ApplicationInfo application = applicationManager.getApplication(appName);
			// Returning here still runs the finally block, so a skipped task counts as a
			// successful send.
			if (!application.isAgentEnabled() && !permitted) {
				return null;
			}
			return task.run(application);
		} catch (AgentException e) {
			// An unknown name and RegisterRequiredException both start registration at once.
			// Server and transport response errors do so only after the register counter passes
			// its threshold. A registration already in flight is left alone, and null is returned.
			applicationManager.register(appName);
		} catch (RegisterRequiredException e) {
			applicationManager.register(appName);
		} catch (ServerResponseException e) {
			applicationManager.reregisterIfNeeded(appName);
		} catch (TransportResponseException e) {
			applicationManager.reregisterIfNeeded(appName);
		} catch (ApplicationRegistrationException e) {
		} catch (Exception e) {
			Agent.logger.error("Failed to send data.", e);
			failed = true;
		} finally {
			// recordSendResult ignores names not yet stored, so failures before the first
			// registration completes are not counted.
			applicationManager.recordSendResult(appName, failed);
		}
		return null;
	}

	@Override
	public void sendErrors(final String appName, final List<Event> errors) {
		runTask(new ApplicationTask<Void>() {
			@Override
			public Void run(ApplicationInfo application) throws Exception {
				sender.sendErrors(application, errors);
				return null;
			}
		}, appName);
	}


	/**
	 * Unit of work that receives the resolved application; runTask classifies whatever it throws.
	 */
	interface ApplicationTask<T> {

		T run(ApplicationInfo application) throws Exception;
	}


}
