/*
 * Server-side gRPC hooks that continue a caller's trace. startCall2 turns the current action into
 * a web action named after the called method, stores the caller's UUID header on the call object,
 * and keeps the action's token there. close2 needs that token: it reactivates it and copies the
 * stored UUID into the response trailers, so the client's closed hook can find its context. It
 * then expires and clears the token. bindService2 hands the declared methods of a bound service
 * class to instrumentation.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.calvevo.ServerCall_Inspect;

import java.lang.reflect.Method;

public class ServerCallUtils {
    /**
     * Cached once, so bindService2 compares against Object's public methods without reflecting
     * again on every call.
     */
    private static Method[] objectMethods = Object.class.getMethods();

    public static <ReqT, RespT> void close2(ServerCall_Inspect<ReqT, RespT> serverCall, Status status, Metadata trailers) {
        try {
            // No token is stored until startCall2 sets one, and clearing it below makes a repeated
            // close do nothing.
            if (serverCall.token != null) {
                serverCall.token.link();

                Action action = com.calvevo.agent.proxy.AgentProxy.getAgent().getAction();
                MetadataOutHeaders outHeaders = new MetadataOutHeaders(trailers);
                AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", serverCall.getClass().getName(), "close"});
                // Trailers go to the agent only when a UUID arrived with the request.
                if (writeUuid(serverCall, outHeaders)) {
                    action.getTransactionState().processOutResponseHeaders(outHeaders, 0);
                }
                serverCall.token.expire();
                serverCall.token = null;
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ServerCallUtils close() ERROR : {}", t.getMessage());
        }
    }

    public static <RequestT, ResponseT> void startCall2(Object holder, ServerCall_Inspect<RequestT, ResponseT> com, Metadata headers) {
        try {
            Action action = AgentProxy.getAgent().getAction();
            action.convertToWebAction();

            MetadataInHeaders inHeaders = new MetadataInHeaders(headers);
            String uuid = readUuid(com, inHeaders);
            String target = com.getMethodDescriptor().getFullMethodName();
            action.setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "GRPC", new String[]{target});
            AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", holder.getClass().getName(), "startCall"});
            AgentProxy.getAgent().getLogger().debug("GRPC ServerCall.startCall read headers:{}", headers);
            if (uuid != null) {
                action.provideHeaders(inHeaders);
            }
            // Keeps the first token if startCall2 runs more than once for the same call.
            if (com.token == null) {
                com.token = action.getToken();
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ServerCallUtils startCall() ERROR : {}", t.getMessage());
        }
    }

    public static void bindService2(Object bindable) {
        try {
            for (Method method : bindable.getClass().getDeclaredMethods()) {
                boolean isObjectMethods = false;
                for (Method m : objectMethods) {
                    if (method.equals(m)) {
                        isObjectMethods = true;
                        break;
                    }
                }
                if (!isObjectMethods)
                    AgentProxy.instrumentation.instrument(method, "GRPC");
            }

        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "bindService() ERROR : {}", t.getMessage());
        }
    }


    private static <RequestT, ResponseT> String readUuid(ServerCall_Inspect<RequestT, ResponseT> com, InHeaders headers) {
        String uuid = headers.getHeader(CalveVoHeaders.UUID_HEADER);
        // Stores the value even when it is null, so a call without the header leaves uuid null and
        // close2 writes no trailer.
        com.uuid = uuid;
        AgentProxy.getAgent().getLogger().debug("GRPC ServerCall.uuid = {}", uuid);
        return uuid;
    }

    private static <RequestT, ResponseT> boolean writeUuid(ServerCall_Inspect<RequestT, ResponseT> com, OutHeaders headers) {
        if (com.uuid != null) {
            headers.setHeader(CalveVoHeaders.UUID_HEADER, com.uuid);
            return true;
        }
        return false;
    }
}
