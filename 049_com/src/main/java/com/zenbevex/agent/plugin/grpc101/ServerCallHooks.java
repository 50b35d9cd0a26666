/*
 * Server-side gRPC hooks that bind a call to the current action and carry a UUID header from
 * request to response. startCall names the action after the method, reads the UUID from the
 * incoming metadata into the call object, and keeps the action's token on it. closeCall later
 * links that token, echoes the UUID into the trailers and processes them as response headers, then
 * expires and clears the token. A null token therefore marks a call that was never started or is
 * already closed. instrumentMethods instruments a class's own methods.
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

public class ServerCallHooks {
  /**
   * Cached once; instrumentMethods compares each candidate method against this array.
   */
  private static Method[] objectMethods = Object.class.getMethods(); 
  
  public static <ReqT, RespT> void closeCall(ServerCall_Inspect<ReqT, RespT> serverCall_Inspect, Status status, Metadata trailers) {
    // A null token means startCall stored none or the call was already closed, so nothing is done.
    if(serverCall_Inspect.token != null) {
      serverCall_Inspect.token.link();
      Action action = AgentProxy.getAgent().getAction();
      MetadataOutHeaders metadataOutHeaders = new MetadataOutHeaders(trailers);
      AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", serverCall_Inspect.getClass().getName(), "close"});
      
      // Response headers are processed only when a UUID arrived with the request, and that same
      // UUID is written back into the trailers.
      if(writeUuid(serverCall_Inspect, metadataOutHeaders)){
        action.getTransactionState().processOutResponseHeaders(metadataOutHeaders, 0L);
      }
      
      serverCall_Inspect.token.expire();
      
      // Cleared so that a repeated close finds no token and returns.
      serverCall_Inspect.token = null;
    }
  }
  
  public static <RequestT, ResponseT> void startCall(Object instance, ServerCall_Inspect<RequestT, ResponseT> streamServerCall, Metadata headers) {
    Action action = AgentProxy.getAgent().getAction();
    action.convertToWebAction();
    
    MetadataInHeaders metadataIn = new MetadataInHeaders(headers);
    String uuid = readUuid(streamServerCall, metadataIn);
    
    action.setActionName(ActionNamePriority.FRAMEWORK_LOW, true, "GRPC", new String[]{streamServerCall.getMethodDescriptor().getFullMethodName()});
    AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", instance.getClass().getName(), "startCall"});
    AgentProxy.getAgent().getLogger().debug("GRPC ServerCall.startCall read headers:{}", new Object[]{headers});
    // Incoming headers are handed to the action only when the UUID header was present.
    if(uuid != null){
      action.provideHeaders(metadataIn);
    }
    
    // The first startCall keeps its token, and later ones leave it alone, so closeCall links the
    // original action.
    if(streamServerCall.token == null){
      streamServerCall.token = action.getToken();
    }
    
  }
  
  /**
   * Instruments each method declared by the runtime class itself under the tag "GRPC", skipping
   * any that equals a public Object method.
   */
  public static void instrumentMethods(Object instance) {
    Class<?> clazz = instance.getClass();
    for(Method method : clazz.getDeclaredMethods()) {
      boolean found = false;
      for(Method oMethod : objectMethods) {
        if(method.equals(oMethod)) {
          found = true;
          break;
        }
      }
      if(!found) {
        AgentProxy.instrumentation.instrument(method, "GRPC");
      }
    }
    
  }
    
  private static <RequestT, ResponseT> String readUuid(ServerCall_Inspect<RequestT, ResponseT> serverCall_Inspect, InHeaders inHeaders){
    serverCall_Inspect.uuid = inHeaders.getHeader("--X-CalveVo-UUID--");
    AgentProxy.getAgent().getLogger().debug("GRPC ServerCall.uuid = {}", new Object[]{serverCall_Inspect.uuid});
    return serverCall_Inspect.uuid;
  }
  
  private static <RequestT, ResponseT> boolean writeUuid(ServerCall_Inspect<RequestT, ResponseT> serverCall_Inspect, OutHeaders outHeaders) {
    if(serverCall_Inspect.uuid != null) {
      outHeaders.setHeader("--X-CalveVo-UUID--", serverCall_Inspect.uuid);
      return true;
    }
    
    return false;
  }
}
