/*
 * Tracks which applications are registered with the collector and which are mid-registration, and
 * decides when to register again. register marks a name as registering and hands it to
 * ApplicationRegistrar. The connection callbacks then either store a fresh ApplicationInfo and
 * clear the mark, or retry registration. Send results and server errors feed per-application
 * counters that trigger re-registration, and a background thread resets those counters.
 */
package com.calvevo.agent.collector;

import com.calvevo.agent.Agent;
import com.calvevo.agent.c.exception.AgentException;
import com.calvevo.agent.c.exception.ApplicationRegistrationException;
import com.calvevo.agent.c.listener.ConfigChangedListener;
import com.calvevo.agent.c.listener.ConnectionListener;
import com.calvevo.agent.util.NamedThreadFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApplicationManager implements ConfigChangedListener, ConnectionListener {

	/**
	 * Share of failed sends, checked in recordSendResult, at or above which an application is
	 * registered again.
	 */
	public static final double FAILURE_RATE_THRESHOLD = 0.05;
	private final Map<String, ApplicationInfo> applications = new ConcurrentHashMap<String, ApplicationInfo>(5);
	/**
	 * Names with a registration in flight; getApplication refuses them and register skips them
	 * until onConnectionSucceeded removes the name.
	 */
	private final Set<String> registering = Collections.synchronizedSet(new HashSet<String>(5));
	private final ApplicationRegistrar registrar = new ApplicationRegistrar();


	public ApplicationManager() {

		// Counters of every application are reset every five minutes.
		ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, new NamedThreadFactory
			("Calvevo-ApplicationManger", true));
		// First runs one minute after construction, then five minutes after each run ends.
		scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				if (applications.size() <= 0) {
					return;
				}
				for (Iterator<ApplicationInfo> iterator = applications.values().iterator(); iterator.hasNext(); ) {
					ApplicationInfo applicationInfo = iterator.next();
					applicationInfo.resetCounters();
				}
			}
		}, 1, 5, TimeUnit.MINUTES);
	}

	public ApplicationInfo getApplication(String appName) throws AgentException,
		ApplicationRegistrationException {
		// Checked before the map, so a name being re-registered reads as in progress even though
		// its old entry is still stored.
		if (registering.contains(appName)) {
			throw new ApplicationRegistrationException(appName);
		}
		ApplicationInfo app = applications.get(appName);
		if (app == null) {
			throw new AgentException(appName);
		}
		return app;
	}

	public void register(String appName) {
		if (registering.contains(appName)) {
			Agent.logger.info("The Application[{}] still in registering status.", appName);
			return;
		}
		// The check is repeated under the lock so two threads that both passed the unlocked check
		// cannot both start a registration.
		synchronized (this) {
			if (registering.contains(appName)) {
				return;
			}
			registering.add(appName);
			if (applications.containsKey(appName)) {
				registrar.reregister(appName);
			} else {
				registrar.register(appName);
			}
		}
	}

	@Override
	public void onConnectionSucceeded(String appName, Map<String, Object> responseBody) {
		@SuppressWarnings("unchecked")
		Map<String, Object> config = (Map<String, Object>) responseBody.get("config");
		// The response must hold a config map with an agent_enabled entry and a collector.server
		// value in host:port form; otherwise this throws before the name leaves the registering
		// set.
		boolean enabled = Boolean.parseBoolean(config.get(ConfigKeys.AGENT_ENABLED).toString());
		ApplicationInfo application = new ApplicationInfo(String.valueOf(responseBody.get("collector.server")),
			String.valueOf(responseBody.get("sessionKey")), enabled);
		applications.put(appName, application);
		registering.remove(appName);

	}

	@Override
	public void onConnectionFailed(String appName) {
		if (applications.containsKey(appName)) {
			registrar.reregister(appName);
		} else {
			registrar.register(appName);
		}
	}

	public Collection<String> getApplicationNames() {
		return applications.keySet();
	}

	public void recordSendResult(String appName, boolean failed) {
		if (!applications.containsKey(appName)) {
			return;
		}
		ApplicationInfo app = applications.get(appName);
		long totalCnt = app.nextSendCount();
		if (failed) {
			// Example: the 120th send fails and is the 7th failure, so the rate is 7/120, about
			// 0.058, which triggers register because more than 100 sends were counted.
			double failRate = app.nextFailCount() * 1.0 / totalCnt;
			Agent.logger.info("The failed rate of send data about Application[{}]:  {}:{} ", appName, totalCnt,
				failRate);
			if (totalCnt > 100 && failRate >= FAILURE_RATE_THRESHOLD) {
				register(appName);
			}
		}
	}

	@Override
	public void onConfigChanged(String appName, Map<String, Object> changees) {
		if (!applications.containsKey(appName)) {
			return;
		}
		ApplicationInfo app = applications.get(appName);
		Map<String, Object> config = (Map<String, Object>) changees.get(ConfigKeys.CONFIG);
		app.setAgentEnabled(Boolean.parseBoolean(config.get(ConfigKeys.AGENT_ENABLED).toString()));
	}

	private static final int REREGISTER_THRESHOLD = 5;

	public void reregisterIfNeeded(String appName) {
		if (!applications.containsKey(appName)) {
			return;
		}
		ApplicationInfo app = applications.get(appName);
		// Only the periodic reset clears this counter, so the sixth server or transport error
		// within one reset period triggers register.
		if (app.nextRegisterCount() > REREGISTER_THRESHOLD) {
			Agent.logger.info("Start to rergister application, ApplicationName: {}.", appName);
			register(appName);
		}
	}
}
