/*
 * Implements the private agent API as thin wrappers over agent services and AgentProxy.publicApi,
 * most of which catch every Throwable and either do nothing or return null or false. initialize
 * installs this class and its sibling implementations into the static AgentProxy fields.
 * Server-info detection parses a server name with a version filter: addContainerVersionFilter can
 * set one once, and until then a shared default filter is used. Tracer parameters and exceptions
 * are attached to the current tracer of the current action's context.
 */
package com.calvevo.api.agent;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.core.attribute.AttributeSender;
import com.calvevo.agent.core.parameters.DataItemRules;
import com.calvevo.agent.core.parameters.SessionRule;
import com.calvevo.agent.core.server.version.filter.DefaultVersionFilter;
import com.calvevo.agent.core.server.version.filter.GlassFishVersionFilter;
import com.calvevo.agent.core.server.version.filter.ServerVersion;
import com.calvevo.agent.core.server.AgentServerInfo;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.collection.CollectionFactoryImpl;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.PrivateApi;
import com.calvevo.agent.proxy.reflect.Invoker;
import com.calvevo.agent.core.userinfo.CompositeFetcher;
import com.calvevo.agent.core.userinfo.SessionChainFetcher;
import com.calvevo.agent.tracers.ITracer;

import java.io.Closeable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;

/**
 * 代理接口类
 */
public class PrivateApiImpl implements PrivateApi {
    /** 对外发送属性的接口  */
    private final AttributeSender attributeSender = new com.calvevo.agent.core.attribute.AttributeSenderImpl();
    /**
     * Shared by all instances and used by setServerInfo(String) only while versionFilter is still
     * null.
     */
    private static final com.calvevo.agent.core.server.version.filter.VersionFilter defaultVersionFilter = new DefaultVersionFilter();
    /**
     * Set at most once by addContainerVersionFilter, and later calls leave it unchanged.
     */
    private com.calvevo.agent.core.server.version.filter.VersionFilter versionFilter;

    /**
     * Each call replaces the listed AgentProxy fields with fresh instances; publicApi is not
     * assigned here, yet the setters below reach it through that field and swallow any Throwable
     * it raises.
     */
    public static void initialize(Logger logger) {
        AgentProxy.privateApi = new PrivateApiImpl();
        AgentProxy.jmxApi = new com.calvevo.agent.collect.jmx.JmxApiImpl();
        AgentProxy.collectionFactory = new CollectionFactoryImpl();
        AgentProxy.agent = new AgentImpl(logger);
        AgentProxy.instrumentation = new InstrumentationImpl();
        AgentProxy.asyncApi = new AsyncApiImpl();
    }

    public void setAppServerPort(int appServerPort) {
        try {
            // Any error from the public API is discarded, so the caller cannot tell whether the
            // port was recorded.
            AgentProxy.publicApi.setAppServerPort(appServerPort);
        } catch (Throwable e) {
        }
    }

    public void setInstanceName(String instanceName) {
        try {
            AgentProxy.publicApi.setInstanceName(instanceName);
        } catch (Throwable e) {
        }
    }
    
	public Closeable addSampler(Runnable sampler,int period,TimeUnit timeUnit) {
		try {
			// Returns the service's Closeable, or null on any failure, so callers must check for
			// null before closing.
			return AgentServices.getSamplerService().addSampler(sampler, period, timeUnit);
		} catch (Throwable e) {
			return null;
		}
	}

    public void setServerInfo(String dispatcher, String displayVersion) {
        try {
            AgentProxy.publicApi.setServerInfo(dispatcher, displayVersion);
        } catch (Throwable e) {
        }
    }

    public void setServerInfo(String osName) {
        try {
            AgentServerInfo agentServerInfo = AgentServices.getEnvironmentService().getAgentServerInfo();

            // Skips the update when osName is null or server info is already set, so the first
            // successful parse sticks.
            if (osName != null && !agentServerInfo.getInfo().isSet()) {
                ServerVersion serverInfo = null;
                // A filter registered through addContainerVersionFilter takes precedence over the
                // default one.
                if (versionFilter != null) {
                    serverInfo = versionFilter.filter(osName);
                } else {
                    serverInfo = defaultVersionFilter.filter(osName);
                }

                // A null filter result leaves server info untouched and is only logged at debug
                // level.
                if (serverInfo != null) {
                    agentServerInfo.setServerInfo(serverInfo.getDispatcherName(), serverInfo.getVersion());
                } else {
                    if (Agent.logger.isDebugEnabled()) {
                        Agent.logger.debug("Failed set server info, because version filer result is null");
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, including one from the environment service, is logged at debug level
            // with the throwable.
            Agent.logger.debug(t, "Agent set server info error: {}", t);
        }
    }

    public void addMBeanServer(MBeanServer mbeanServer) {
        try {
            AgentServices.getJmxService().addMBeanServer(mbeanServer);
        } catch (Throwable t) {
        }
    }

    public void removeMBeanServer(MBeanServer mbeanServer) {
        try {
            AgentServices.getJmxService().removeMBeanServer(mbeanServer);
        } catch (Throwable t) {
        }
    }

    @Override
    public void addCustomAttribute(String key, Object value) {
        try {
            attributeSender.addAttribute(key, value, "addCustomAttribute");
        } catch (Throwable t) {
        }
    }

    public void addTracerParameter(String key, Number val) {
        try {
            com.calvevo.agent.collect.action.Action action = com.calvevo.agent.collect.action.Action.getCurrent(false);
            // Only an active action is used; the context and tracer are not null-checked, so a
            // missing one throws and the catch discards it.
            if (null != action && action.isActive()) {
                ITracer traceMethod = action.getContext().getCurrentTracer();
                traceMethod.addParameters(key, val);
            }
        } catch (Throwable e) {
        }
    }

    public void reportHTTPError(String message, int code, String url) {
        try {
            // For example, code 500, url "/a" and message "x" become "HttpError: 500 occured on /a
            // with message: x"; MessageFormat formats the code with locale grouping, so 1234
            // appears as "1,234" in an English locale.
            message = MessageFormat.format("HttpError: {0} occured on {1} with message: {2}", code, url, message);
            // The error is reported with an empty, immutable attribute map.
            AgentServices.getErrorCollector().reportError(message, Collections.<String, String> emptyMap());
        } catch (Throwable t) {
        }
    }

    /**
     * Has no try/catch: without an action it logs at debug and returns, and a null tracer is
     * skipped, but a null context would throw to the caller.
     */
    public void reportException(Throwable throwable) {
        com.calvevo.agent.collect.action.Action action = Action.getCurrent(false);
        if (null == action) {
            if (Agent.isDebugEnabled()) {
                Agent.logger.debugError("Action is null, cant't noticeException", throwable);
            }
            return;
        }

        ITracer tracedMethod = action.getContext().getCurrentTracer();
        if (null != tracedMethod) {
            tracedMethod.recordExceptionInfo(throwable);
        }
    }
    
    public Object getFieldValue(Object proxyContextExpr, String fieldName) {
        try {
            // Null is returned both on any reflection failure and when the field itself holds
            // null, so callers cannot tell the two apart.
            return Invoker.getFieldValue(proxyContextExpr, fieldName);
        } catch (Throwable e) {
            return null;
        }
    }

	public String getDeclaringClassName(Object proxiedCurrentMethod) {
		try {
			// Reads the declaringClass field and then that object's name field; a null name makes
			// toString throw, which the catch below logs before returning null.
			Object declaringClassInstance =  getFieldValue(proxiedCurrentMethod, "declaringClass");
			if (declaringClassInstance == null) {
				return null;
			}
			Object name = getFieldValue(declaringClassInstance, "name");
			return name.toString();
		} catch (Exception variousReflectException) {
			AgentProxy.getAgent().getLogger().info("Agent getDeclaringClassName exception", new Object[]{variousReflectException});
		}
		return null;
	}
    
	public void addTracerParameter(String key, String value){
		 try{
		    com.calvevo.agent.collect.action.Action action = Action.getCurrent(false);
	        if(null != action && action.isActive()){
				ITracer traceMethod = action.getContext().getCurrentTracer();
                traceMethod.addParameters(key, value);
	        }
		 }catch(Throwable e){
		 }
	}
	
    public boolean checkLogTrackEnable(){
        boolean enable = false;
        try {
            // The "log_tracking" value defaults to false; a null or non-Boolean value throws
            // during the cast or unboxing, and the catch leaves enable false.
            enable = (Boolean) AgentProxy.getAgent().getConfig().getValue("log_tracking", false);
        } catch (Exception e) {
        }

        return enable;
    }
    
	public void addContainerVersionFilter(String filterSign) {
		// The first registered filter wins, and any later request is only logged.
		if (null != this.versionFilter) {
			if (Agent.logger.isDebugEnabled()) {
				Agent.logger.debug("VersionFilter already exists, is {}", this.versionFilter);
			}
			return;
		}

		// Matching is exact and case-sensitive; any other sign logs a warning and leaves the
		// default filter in use.
		if ("GlassFish".equals(filterSign)) {
			this.versionFilter = new GlassFishVersionFilter();
			Agent.logger.debug("add the version filter of {}", filterSign);
		} else {
			Agent.logger.warning("No version filter for {} was found", filterSign);
		}
	}

	/** The session attributes that the data-item rules ({@code session}) and the user-info rules (type 7) name. */
	public List<String> getSessionKeys() {
		// Data-item session keys come first, then session names from user-info fetchers;
		// duplicates are kept, and on failure the keys gathered so far are still returned.
		List<String> keys = new ArrayList<String>();
		try {
			AgentConfig config = AgentServices.getConfigService().getAgentConfig();
			// Data-item rules are looked up by the configured application name; null rules or a
			// null session list add nothing.
			DataItemRules rules = AgentServices.getDataItemRulesService().getRules(config.getAppName());
			if (rules != null && rules.getSession() != null) {
				for (SessionRule rule : rules.getSession()) {
					keys.add(rule.getKey());
				}
			}
			// Only a CompositeFetcher is inspected, its fetchers field is read directly, and only
			// SessionChainFetcher entries contribute a name.
			if (config.getUserInfoRules() instanceof CompositeFetcher) {
				for (Object fetcher : ((CompositeFetcher) config.getUserInfoRules()).fetchers) {
					if (fetcher instanceof SessionChainFetcher) {
						keys.add(((SessionChainFetcher) fetcher).getSessionName());
					}
				}
			}
		} catch (Throwable t) {
		}
		return keys;
	}

}
