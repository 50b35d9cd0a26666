/*
 * Hooks Finagle Thrift services and clients into the Calvevo agent. instrumentService registers a
 * generated service's apply(byte[]), its handler's methods and its Iface interface for tracing,
 * and extractRequestMetadata decodes each raw request to name the transaction and pick up upstream
 * metadata. On the client path, markClientSide tags the action's attributes with
 * ThriftSide=client, and reportClientCall later reads that tag before reporting the call as an
 * external RPC. applyTraced carries the current action across an ExecutorServiceFuturePool through
 * TracedFunction0. Most hooks catch Throwable and only log at debug level.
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

public class FinagleInstrumentation {

    /**
     * Sentinel returned by the cache loader when the protocolFactory field can't be read, because
     * a Guava loader may not return null; extractRequestMetadata compares against it by identity
     * and returns before calling getProtocol on it.
     */
    private static final TProtocolFactory FALLBACK_PROTOCOL_FACTORY = new TProtocolFactory() {
        @Override
        public TProtocol getProtocol(TTransport trans) {
            return null;
        }
    };

    /**
     * Per-service protocol factory, read once by reflection and then reused; an entry is dropped
     * after two hours without access, so a failed lookup cached as the sentinel is retried only
     * after that idle period.
     */
    private static final LoadingCache<Service, TProtocolFactory> PROTOCOL_FACTORY_CACHE = CacheBuilder.newBuilder()
            .expireAfterAccess(2, TimeUnit.HOURS)
            .build(new CacheLoader<Service, TProtocolFactory>() {
                @Override
                public TProtocolFactory load(Service key) throws Exception {
                    try {
                        // getDeclaredField looks only at the runtime class itself, not its
                        // superclasses, so a subclass of the generated service misses here and
                        // gets the sentinel.
                        Field f = key.getClass().getDeclaredField("protocolFactory");
                        f.setAccessible(true);
                        return (TProtocolFactory) f.get(key);
                    } catch (Throwable t) {
                        return FALLBACK_PROTOCOL_FACTORY;
                    }
                }
            });

    /**
     * Works in three independent steps, each with its own catch, so a failure in one (for example,
     * no iface field) doesn't stop the others: the service's apply(byte[]), the methods declared
     * on the handler class, and the Iface interface by name.
     */
    public static void instrumentService(Service service){
        try {
            Class<?> serviceCls = service.getClass();

            String fullName = serviceCls.getName();


            // Only generated service wrappers are handled, recognised by a class name ending in
            // $Service, e.g. com.example.Foo$Service; anything else returns with nothing
            // instrumented.
            if(!fullName.endsWith("$Service")){
                return;
            }
            //拦截 service
            try {
                Method applyMethod = serviceCls.getDeclaredMethod("apply",byte[].class);
                AgentProxy.instrumentation.instrument(applyMethod,"Finagle");
            }catch (Exception e){
                AgentProxy.getAgent().getLogger().debug("intrusmentation service method apply failed : " + e.getMessage());
            }

            //拦截实现类
            Method[] methods = null;
            Class<?> ifaceImplClass = null;
            try {
                // The handler is read from the wrapper's iface field; getDeclaredMethods lists
                // only methods declared on that concrete class, so inherited handler methods are
                // covered only by the interface step below.
                Field ifaceField = serviceCls.getDeclaredField("iface");
                ifaceField.setAccessible(true);
                ifaceImplClass = (ifaceField.get(service)).getClass();
                // Handlers that are JDK dynamic proxies get no per-method instrumentation; the
                // interface step still applies to them.
                if(!isProxyClass(ifaceImplClass)){
                    methods = ifaceImplClass.getDeclaredMethods();
                }
            }catch (Exception e){
                //跳过;
                AgentProxy.getAgent().getLogger().debug("Reflection class {} failed :{}", ifaceImplClass, e.getMessage());
            }

            if(methods != null){
                for(Method m : methods){
                    AgentProxy.getAgent().getLogger().debug("intrusmentation finagle method {}.{}",ifaceImplClass,m.getName());
                    AgentProxy.instrumentation.instrument(m,"Finagle");
                }
            }

            //拦截接口
            String ifaceInterfaceName = fullName.replace("$Service","") + "$Iface";
            AgentProxy.getAgent().getLogger().debug("intrusmentation finagle interface {}",ifaceInterfaceName);
            AgentProxy.instrumentation.instrumentInterface(ifaceInterfaceName,"Finagle");
        }catch (Throwable t){
            AgentProxy.getAgent().getLogger().debug(t,"Finagle: agent instrumentation error: {}", t.getMessage());
        }
    }

    /**
     * Recognises a JDK dynamic proxy purely by the com.sun.proxy name prefix; proxies generated
     * under other package names are not recognised.
     */
    private static boolean isProxyClass(Class<?> target){
        if(target.getName().startsWith("com.sun.proxy")){
            return true;
        }
        return false;
    }

    /**
     * Tags the current action with ThriftSide=client; reportClientCall reports an external call
     * only for actions carrying this tag, so this must run earlier on the same action.
     */
    public static void markClientSide(Object self){
        try {
            AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide","client");
        }catch (Throwable t){
            AgentProxy.getAgent().getLogger().debug(t," factoryToServiceApply() ERROR : {}", t.getMessage());
        }
    }

    /**
     * self must be an ExecutorServiceFuturePool, otherwise the cast throws. The segment is started
     * on the calling thread; if the agent returns none, the task is submitted unwrapped, otherwise
     * TracedFunction0 links the action and ends the segment on the pool thread.
     */
    public static <T> Future<T> applyTraced(Object self,Function0<T> in){
        ExecutorServiceFuturePool executorServiceFuturePool = (ExecutorServiceFuturePool) self;
        Segment segment = AgentProxy.getAgent().getAction().startSegment("thrift","apply",self.getClass().getName(),"apply");
        if(segment == null){
            return executorServiceFuturePool.apply(in);
        }
        TracedFunction0<T> traceWrapper = new TracedFunction0<T>(in,segment);
        return  executorServiceFuturePool.apply(traceWrapper);
    }

    /**
     * Only raw byte[] requests are parsed, using the same protocol factory the service decodes
     * with; other request types are just logged.
     */
    public static void extractRequestMetadata(Service service, Object request){
        if (request instanceof byte[]) {
            TProtocolFactory protocolFactory = null;
            try {
                protocolFactory = PROTOCOL_FACTORY_CACHE.get(service);
                if (protocolFactory == FALLBACK_PROTOCOL_FACTORY) {
                    AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------finagle get protocolFactory failed, serviceClass:" + service.getClass().getName());
                    return;
                }
            } catch (Throwable e) {
                AgentProxy.getAgent().getLogger().debug(e, "[FinagleServer]-------------------finagle get protocolFactory failed, serviceClass:" + service.getClass().getName());
                return;
            }

            TMemoryInputTransport tMemoryInputTransport = new TMemoryInputTransport((byte[]) request);
            TProtocol tProtocol = protocolFactory.getProtocol(tMemoryInputTransport);
            try {
                // The message header supplies the Thrift method name, which names the action at
                // FRAMEWORK_HIGH priority, e.g. a call to getUser gives category
                // FinagleThriftServer and name getUser.
                TMessage tMessage = tProtocol.readMessageBegin();

                AgentProxy.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_HIGH, true, "FinagleThriftServer",
                        tMessage != null ? tMessage.name:"UnKonwName");

                boolean found = false;
                // Scans the argument fields in order for the first string that looks like a JSON
                // object containing CalvevoID and hands it to the transaction state; fields of
                // other types are skipped whole so the next readFieldBegin lands on a field
                // header. Any read error is caught below and only logged.
                for (; ; ) {
                    TField field = tProtocol.readFieldBegin();
                    if (field.type == TType.STOP) {
                        tProtocol.readFieldEnd();
                        continue;
                    }

                    // A string that doesn't match has already been consumed by readString, so
                    // control falls through to readFieldEnd and the next field.
                    if (field.type == TType.STRING) {
                        String jsonReq = tProtocol.readString();
                        if(jsonReq.startsWith("{") && jsonReq.endsWith("}") &&jsonReq.contains("CalvevoID")){
                            AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------CalvevoID--------------{}",jsonReq);
                            AgentProxy.getAgent().getAction().getTransactionState().processRequestMetadata(jsonReq);
                            found = true;
                            tProtocol.readMessageEnd();
                            break;
                        }
                    } else {
                        TProtocolUtil.skip(tProtocol, field.type);
                    }
                    tProtocol.readFieldEnd();
                }
                if(!found){
                    AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------CalvevoID was not found");
                }
            }catch (Throwable t){
                AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------finagle read tingyunid failed : " + t.getMessage());
            }
        } else {
            AgentProxy.getAgent().getLogger().debug("[FinagleServer]-------------------Request Type is {}", request.getClass().getName());
        }
    }

    /**
     * Reports the current traced method as an external thrift call to the remote host and port,
     * but only when a started action exists, it is tagged ThriftSide=client, and its attributes
     * hold a ThriftCallMethod name; non-inet addresses are ignored.
     */
    public static void reportClientCall(SocketAddress remoteAddress){
        try{
            if(!(remoteAddress instanceof InetSocketAddress)){
                return;
            }
            InetSocketAddress inetSocketAddress = (InetSocketAddress) remoteAddress;
            int port = inetSocketAddress.getPort();
            String host = inetSocketAddress.getHostName();
            Action action = AgentProxy.getAgent().getAction(false);
            if(action == null || !action.isStarted()) {
                AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------action:{}, started:{}",action,action == null ? null:action.isStarted());
                return;
            }
            Map<String, Object> attributes = action.getAgentAttributes();
            String thriftSide = (String) attributes.get("ThriftSide");
            AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------ThriftSide is {}",thriftSide);
            if(!"client".equals(thriftSide)){
                return;
            }
            String thriftCallMethod = (String) action.getAgentAttributes().get("ThriftCallMethod");
            if(thriftCallMethod != null ){
                // Names the action after the called client method at SERVLET_NAME priority, e.g.
                // category FinagleThriftClient and name getUser.
                action.setActionName(ActionNamePriority.SERVLET_NAME,false,"FinagleThriftClient",thriftCallMethod);
                //external call
                TracedMethod m = AgentProxy.getAgent().getTracedMethod();
                AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------lastTrace: {}, parentTrace:{}",m.getMetricNameAsString(),m.getParentTracedMethod() != null ? m.getParentTracedMethod().getMetricNameAsString():null);
                m.reportAsExternal(RPCParameters.library("thrift")
                        .instance(host, port)
                        .path(null)
                        .methodName(thriftCallMethod)
                        .noOutboundHeaders()
                        .build());

                m.setParameters("external", true);
                // externalId is removed rather than just read, so one recorded id is attached to
                // at most one reported call.
                Object externalId = attributes.remove("externalId");
                if(externalId != null){
                    AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------externalId is {}",externalId);
                    m.setParameters("externalId",externalId);
                }else{
                    AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------externalId was not found");
                }
            }else{
                AgentProxy.getAgent().getLogger().debug("[FinagleClient]-------------------ThriftCallMethod was not found");
            }
        }catch (Throwable t){
            AgentProxy.getAgent().getLogger().debug(t, " transportWrite() ERROR : {}",t.getMessage());
        }
    }

    /**
     * Converts the current action to a web action; any failure is only logged.
     */
    public static void markClientDispatch(Object self){
        try {
            Action action = AgentProxy.getAgent().getAction();
            action.convertToWebAction();
        }catch (Throwable t){
            AgentProxy.getAgent().getLogger().debug(t, " clientDispatch() ERROR : {}",t.getMessage());
        }
    }
}
