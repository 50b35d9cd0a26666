/*
 * Static agent hooks run around Finagle Thrift traffic. On the server side, instrumentService
 * registers a generated Thrift service's apply method and its implementation's methods for
 * tracing. traceServerRequest then decodes the raw request bytes with the service's own protocol
 * factory to name the action and pass on CalvevoID metadata. On the client side, the ThriftSide
 * and ThriftCallMethod action attributes decide whether traceClientRequest reports a call as an
 * external RPC. The protocol factory cache is the only state shared across calls.
 */
package com.zenbevex.agent.plugin.finagle6220;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.twitter.finagle.Service;
import com.twitter.util.ExecutorServiceFuturePool;
import com.twitter.util.Future;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.apache.thrift.transport.TTransport;

import scala.Function0;

/**
 * Utility Class for instrumentation of Finagle Interface
 */
public class FinagleInstrumentation {

	/**
	 * Sentinel that the cache loader returns when no protocolFactory field can be read.
	 * traceServerRequest compares against it by identity and stops, so this null-returning
	 * getProtocol is never used for decoding.
	 */
	private static final TProtocolFactory nullProtocolFactory = new TProtocolFactory() {
		@Override
		public TProtocol getProtocol(TTransport trans) {
			return null;
		}
	};

	/**
	 * Keyed by Service and evicted two hours after last access, so reflection runs once per
	 * service instead of once per request. The sentinel is cached too, so a failed lookup is not
	 * retried until it expires. If the field holds null, Guava rejects the null load with an
	 * unchecked exception, which traceServerRequest catches.
	 */
	private static final LoadingCache<Service, TProtocolFactory> protocolFactoryCache = CacheBuilder.newBuilder()
			.expireAfterAccess(2, TimeUnit.HOURS).build(new CacheLoader<Service, TProtocolFactory>() {
				public TProtocolFactory loadProtocolFactory(Service service) throws Exception {
					try {
						// getDeclaredField looks only at the concrete class. A protocolFactory
						// field declared in a superclass is therefore not found, and the lookup
						// yields the sentinel.
						Field tpField = service.getClass().getDeclaredField("protocolFactory");
						tpField.setAccessible(true);
						return (TProtocolFactory) tpField.get(service);
					} catch (Exception e) {
						return nullProtocolFactory;
					}
				}

				@Override
				public TProtocolFactory load(Service service) throws Exception {
					return loadProtocolFactory(service);
				}
			});

	/**
	 * instrument finagle method apply and the iface methods of a thrift service
	 */
	public static void instrumentService(Service service) {
		// Any Throwable, linkage errors included, is logged at debug level and not propagated out
		// to the caller building the server.
		try {
			Class<? extends Service> serviceClass = service.getClass();
			String serviceName = serviceClass.getName();
			// Only classes whose name ends in $Service are handled. For a.b.Calc$Service, the
			// steps instrument apply(byte[]), every method declared by the object in its iface
			// field, and the interface a.b.Calc$Iface. Any other service is left untouched.
			if (serviceName.endsWith("$Service")) {
				try {
					// The method apply(byte[]) must be declared on this exact class. If it is
					// absent, the exception is logged and the iface steps still run.
					Method applyMethod = serviceClass.getDeclaredMethod("apply", byte[].class);
					AgentProxy.instrumentation.instrument(applyMethod, "Finagle");
				} catch (Exception e) {
					AgentProxy.getAgent().getLogger()
							.debug("intrusmentation service method apply failed : " + e.getMessage());
				}
				// methods stays null in three cases: the iface field is missing, its value is null
				// (getClass then throws and is caught), or the implementation is a JDK proxy. In
				// each case the per-method loop is skipped.
				Method[] methods = null;
				Class<?> ifaceClass = null;
				try {
					Field ifaceField = serviceClass.getDeclaredField("iface");
					ifaceField.setAccessible(true);
					ifaceClass = ifaceField.get(service).getClass();
					// No methods are collected from a proxy implementation, but the Iface
					// registration below still runs for it.
					if (!isProxyClass(ifaceClass)) {
						methods = ifaceClass.getDeclaredMethods();
					}
				} catch (Exception e) {
					AgentProxy.getAgent().getLogger()
							.debug("Reflection class {} failed :{}", ifaceClass, e.getMessage());
				}
				if (methods != null) {
					for (Method method : methods) {
						AgentProxy.getAgent().getLogger().debug("intrusmentation finagle method {}.{}", ifaceClass,
								method.getName());
						AgentProxy.instrumentation.instrument(method, "Finagle");
					}
				}
				// Example: a.b.Calc$Service becomes a.b.Calc and then a.b.Calc$Iface, which is
				// registered by name.
				String ifaceClassName = serviceName.replace("$Service", "") + "$Iface";
				AgentProxy.getAgent().getLogger().debug("intrusmentation finagle interface {}", ifaceClassName);
				AgentProxy.instrumentation.instrumentInterface(ifaceClassName, "Finagle");
			}
		} catch (Throwable e) {
			AgentProxy.getAgent().getLogger().debug(e, "Finagle: agent instrumentation error: {}", e.getMessage());
		}
	}

	/**
	 * judge whether dynamic proxy class
	 */
	private static boolean isProxyClass(Class<?> serviceClass) {
		String name = serviceClass.getName();
		// Matches the package that JDK dynamic proxy classes are named under. Proxies named any
		// other way return false.
		if (name.startsWith("com.sun.proxy")) {
			return true;
		}
		return false;
	}

	/**
	 * remark at client side
	 */
	public static void markClientSide(Object $this) {
		// The $this argument is not read. The only effect is setting the action's ThriftSide to
		// client, the exact value that traceClientRequest requires.
		AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide", "client");
	}

	/**
	 * run the function on the ExecutorServiceFuturePool inside a thrift segment
	 */
	public static <T> Future<T> applyTraced(Object $this, Function0<T> function0) {
		// The cast throws ClassCastException if $this is any other type, so callers must pass the
		// pool itself.
		ExecutorServiceFuturePool pool = (ExecutorServiceFuturePool) $this;
		Segment segment = AgentProxy.getAgent().getAction().startSegment("thrift", "apply", $this.getClass().getName(),
				"apply");
		// With no segment, the function runs on the pool untraced. Otherwise it is wrapped
		// together with the segment in TracedFunction0.
		if (segment == null) {
			return pool.apply(function0);
		}
		return pool.apply(new TracedFunction0<T>(function0, segment));
	}

	/**
	 * name the server action and read the CalvevoID metadata from a thrift request
	 */
	public static void traceServerRequest(Service service, Object request) {
		// Only raw byte[] requests are decoded. Any other request type is just logged by its class
		// name.
		if (request instanceof byte[]) {
			byte[] requestBuf = (byte[]) request;
			TProtocolFactory protocolFactory = null;

			try {
				protocolFactory = protocolFactoryCache.get(service);
				// An identity match with the sentinel means the service had no usable
				// protocolFactory field. Nothing is decoded and the action name stays as it was.
				if (protocolFactory == nullProtocolFactory) {
					AgentProxy.getAgent().getLogger()
							.debug("[FinagleServer]-------------------finagle get protocolFactory failed, serviceClass:"
									+ service.getClass().getName());
					return;
				}
			} catch (Exception e) {
				AgentProxy.getAgent().getLogger().debug(e,
						"[FinagleServer]-------------------finagle get protocolFactory failed, serviceClass:"
								+ service.getClass().getName());
				return;
			}

			// The bytes are read through an in-memory transport using the service's own protocol,
			// which only reads from the array handed to the service later.
			TTransport tm = new TMemoryInputTransport(requestBuf);
			TProtocol protocol = protocolFactory.getProtocol(tm);
			try {
				TMessage msg = protocol.readMessageBegin();
				// The Thrift method name from the message header becomes the single name part at
				// FRAMEWORK_HIGH priority. UnKonwName is used only if the message is null.
				AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true,
						"FinagleThriftServer", new String[]{msg != null ? msg.name : "UnKonwName"});
				String keyName = "CalvevoID";
				boolean found = false;
				int counter = 0;
				// reading stops when the metadata is found or the buffer is exhausted
				while (true) {
					// Walks field by field. Each non-string field is skipped whole with
					// TProtocolUtil.skip, and each string field is read and checked as candidate
					// metadata.
					TField field = protocol.readFieldBegin();
					if (field.type == TType.STOP) {
						// A STOP marker is consumed and reading continues, so fields past the end
						// of the argument struct are scanned too. The loop ends only through the
						// return below or an exception caught at the end.
						protocol.readFieldEnd();
						continue;
					}
					if (field.type != TType.STRING) {
						TProtocolUtil.skip(protocol, field.type);
					} else {
						String metadata = protocol.readString();
						// A string counts only if it starts with {, ends with } and contains
						// CalvevoID. For example, {"CalvevoID":"x"} matches, while a plain
						// CalvevoID without braces is ignored.
						if (metadata.startsWith("{") && metadata.endsWith("}") && metadata.contains(keyName)) {
							AgentProxy.getAgent().getLogger()
									.debug("[FinagleServer]-------------------" + keyName + "--------------{}",
											metadata);
							AgentProxy.getAgent().getAction().getTransactionState()
									.processRequestMetadata(metadata);
							found = true;
							// After the metadata is handed to the transaction state, the rest of
							// the message is not parsed.
							protocol.readMessageEnd();
							if (!found) {
								AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------" + keyName + " was not found");
							}
							return;
						}
					}
					protocol.readFieldEnd();
				}
			} catch (Exception e) {
				AgentProxy.getAgent().getLogger()
						.debug("[FinagleServer]-------------------finagle read tingyunid failed : " + e.getMessage());
			}
		} else {
			AgentProxy.getAgent().getLogger()
					.debug("[FinagleServer]-------------------Request Type is {}", request.getClass().getName());
		}
	}

	/**
	 * report the thrift call to the remote address as an external call at client side
	 */
	public static void traceClientRequest(SocketAddress remoteAddress) {
		// A remote address that is not an InetSocketAddress reports nothing and logs nothing.
		if (remoteAddress instanceof InetSocketAddress) {
			InetSocketAddress inetAddress = (InetSocketAddress) remoteAddress;
			int port = inetAddress.getPort();
			// getHostName can trigger a reverse name lookup when the address was created from a
			// bare IP.
			String host = inetAddress.getHostName();
			Action action = AgentProxy.getAgent().getAction(false);
			// With no started action there is nothing to attach an external call to, so only a
			// debug line is written.
			if (action == null || !action.isStarted()) {
				AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------action:{}, started:{}",
						action, action == null ? null : action.isStarted());
				return;
			}
			Map<String, Object> actionAttributes = action.getAgentAttributes();
			String side = (String) actionAttributes.get("ThriftSide");
			AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------ThriftSide is {}", side);
			// Only actions marked client, for example by markClientSide, are reported. The server
			// dispatcher sets server under the same key.
			if ("client".equals(side)) {
				String thriftMethod = (String) action.getAgentAttributes().get("ThriftCallMethod");
				// ThriftCallMethod must already be present in the action attributes, or the call
				// is not reported.
				if (thriftMethod == null) {
					AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------ThriftCallMethod was not found");
					return;
				}
				action.setActionName(ActionNamePriority.SERVLET_NAME, false, "FinagleThriftClient", thriftMethod);
				TracedMethod lastTrace = AgentProxy.getAgent().getTracedMethod();
				AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------lastTrace: {}, parentTrace:{}",
						lastTrace.getMetricNameAsString(),
						lastTrace.getParentTracedMethod() != null ?
								lastTrace.getParentTracedMethod().getMetricNameAsString() : null);
				// The current traced method is reported as a thrift external call. For example,
				// method add on host h port 9090 is recorded with instance h:9090, no path and no
				// outbound headers.
				lastTrace.reportAsExternal(
						RPCParameters.library("thrift").instance(host, port).path(null).methodName(thriftMethod)
								.noOutboundHeaders().build());
				lastTrace.setParameters("external", true);
				// remove reads and clears externalId in one step, so each id is attached to at
				// most one reported call.
				Object externalId = actionAttributes.remove("externalId");
				if (externalId != null) {
					AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------externalId is {}", externalId);
					lastTrace.setParameters("externalId", externalId);
				} else {
					AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------externalId was not found");
				}
			}
		}
	}

	/**
	 *  convert to web action
	 */
	public static void convertToWebAction(Object $this) {
		// $this is ignored. The current action is converted the same way
		// SerialServerDispatcher_Inspect converts it after dispatch.
		AgentProxy.getAgent().getAction().convertToWebAction();
	}
}
