/*
 * Implements the agent proxy interface by looking up the collector action bound to the current
 * context on each call and handing back its proxy action, traced method, configuration or metric
 * aggregator. When nothing applies, callers get a shared placeholder instead of null: ZombieAction
 * from getAction, ZombieTracedMethod from getTracedMethod and ZombieMetricAggregator from
 * getMetricAggregator. getTracedMethod builds on getAction and only looks deeper when that returns
 * a real action. Several methods catch every Throwable so lookup failures stay inside the agent.
 */
package com.calvevo.api.agent;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionContext;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.proxy.zormbie.ZombieAction;
import com.calvevo.agent.proxy.MetricAggregator;
import com.calvevo.agent.tracers.ITracer;

public class AgentImpl implements com.calvevo.agent.proxy.Agent {
	/**
	 * Supplied at construction and returned unchanged by getLogger.
	 */
	private final Logger logger;
	
	public AgentImpl(Logger logger) {
		this.logger = logger;
	}

	@Override
	public com.calvevo.agent.proxy.Action getAction() {
		try {
			// Passes false as the create flag, the same flag that getAction(boolean) forwards from
			// its caller.
			Action action = com.calvevo.agent.collect.action.Action.getCurrent(false);
			ActionContext context = ActionContext.getCurrent();
			if (null != context) {
				ITracer tracedMethod = context.getLastTracer();
				// With no action bound but an async last tracer on the context, the placeholder is
				// returned before the second lookup below.
				if (action == null && null != tracedMethod && tracedMethod.isAsync()) {
					return ZombieAction.INSTANCE;
				}
			}
			// The action is read again, and a non-null result yields its own proxy action.
			action = com.calvevo.agent.collect.action.Action.getCurrent(false);
			if (null != action) {
				return action.getProxyAction();
			}
		} catch (Throwable t) {
			//ignore 
		}
		// Reached when no action is found or when any step above throws.
		return ZombieAction.INSTANCE;
	}

	public com.calvevo.agent.proxy.Action getAction(boolean createIfNotExists) {
		// Returns null when the lookup with the caller's flag finds nothing; otherwise the answer
		// comes from getAction(), which looks the action up again.
		if (null == com.calvevo.agent.collect.action.Action.getCurrent(createIfNotExists)) {
			return null;
		}
		return getAction();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Config getConfig() {
		com.calvevo.agent.collect.action.Action impl =  com.calvevo.agent.collect.action.Action.getCurrent(false);
		if (null != impl) {
			// The per-action config is chosen by the action's config key; with no action the
			// default config is used.
			return AgentServices.getConfigService().getConfig(impl.getConfigKey());
		} else {
			return AgentServices.getConfigService().getDefaultConfig();
		}
	}

	public MetricAggregator getMetricAggregator() {
		try {
			com.calvevo.agent.collect.action.Action impl =  com.calvevo.agent.collect.action.Action.getCurrent(false);
			// Only an active action supplies its own aggregator; an absent or inactive one falls
			// back to the service-wide aggregator.
			if (null != impl && impl.isActive()) {
				return impl.getMetricAggregator();
			} else {
				return com.calvevo.agent.service.AgentServices.getMetricService().getMetricAggregator();
			}
		} catch (Throwable t) {
			// Only the failure message is logged, at debug level, before falling through to the
			// placeholder.
			com.calvevo.agent.Agent.logger.debug("getMetricAggregator() call failed : {}", t.getMessage());
		}
		return com.calvevo.agent.proxy.zormbie.ZombieMetricAggregator.INSTANCE;
	}
	
	@Override
	public com.calvevo.agent.proxy.TracedMethod getTracedMethod() {
		try {
			com.calvevo.agent.proxy.Action proxyAction = getAction();
			// A placeholder from getAction means there is no action or the lookup failed, so the
			// placeholder tracer is returned at the end.
			if (!com.calvevo.agent.proxy.zormbie.ZombieAction.INSTANCE.equals(proxyAction)) {
				Action action = com.calvevo.agent.collect.action.Action.getCurrent(false);
				if (null == action) {
					return com.calvevo.agent.proxy.zormbie.ZombieTracedMethod.INSTANCE;
				}
				ActionContext actionContext = action.getContext();
				if (null == actionContext) {
					return com.calvevo.agent.proxy.zormbie.ZombieTracedMethod.INSTANCE;
				}
				// A null context or tracer, checked above and below, also yields the placeholder
				// tracer rather than an exception.
				ITracer tracedMethod = actionContext.getCurrentTracer();
				// a thread that joined the action has no traced method until it starts one (not the joined thread's)
				if (null == tracedMethod || tracedMethod.getActionActivity() != action.getActionActivity()) {
					return com.calvevo.agent.proxy.zormbie.ZombieTracedMethod.INSTANCE;
				}
				return tracedMethod;
			}
		} catch (Throwable t) {
			//ignore
		}
		return com.calvevo.agent.proxy.zormbie.ZombieTracedMethod.INSTANCE;
	}
	
	public boolean startAsyncActivity(Object contextObject) {
		try {
			// Returns the async service's answer, or false if the service throws.
			return AgentServices.getAsyncService().startAsyncActivity(contextObject);
		} catch (Throwable t) {
			//ignore
		}
		return false;
	}
	
	public boolean ignoreIfUnstartedAsyncContext(Object contextObject) {
		// Unlike startAsyncActivity, nothing is caught here, so service exceptions reach the
		// caller.
		return AgentServices.getAsyncService().ignoreIfUnstartedAsyncContext(contextObject);
	}
	
}
