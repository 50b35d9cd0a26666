/*
 * Intercepts gRPC client call helpers: each method does agent bookkeeping and then hands control
 * to the original body through Inspecter.callOriginal(). blockingUnaryCall names the current
 * action after the gRPC full method name. asyncUnaryRequestCall opens a segment and stores it on
 * the listener.
 */
package io.grpc.stub;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.CalvevoClientCallListener;

/**
 * Instrumentation for gRPC client call utilities; each method records tracing data
 * and then delegates to the original implementation.
 */
@Inspect
public class ClientCalls {

  /**
   * Only the trace annotation is added here; the original body runs unchanged.
   */
  @Trace
  private static <ReqT, RespT> void startCall(
      ClientCall<ReqT, RespT> call, ClientCall.Listener<RespT> responseListener, boolean streamingResponse) {
      Inspecter.callOriginal();
  }

  @Trace(dispatcher=true,actionType="web")
  public static <ReqT, RespT> RespT blockingUnaryCall(Channel channel,
      MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, ReqT req) {
	  
      // Naming is wrapped in a catch of Throwable, so any agent failure is only logged at debug
      // level and never stops the gRPC call.
      try {
          if (null != method) {
              String serviceName = method.getFullMethodName();
              if (null != serviceName) {
                  CalveVo.getAgent().getAction().setActionName(
                          ActionNamePriority.FRAMEWORK_LOW, false,
                          "GRPCClient", serviceName);
              }
          }
      } catch (Throwable e) {
    	  AgentProxy.getAgent().getLogger().debug(e,"ClientCalls blockingUnaryCall() ERROR : {}", e.getMessage());
      }
	  
	// The original's return value is passed back unchanged.
	return Inspecter.callOriginal();
  }

  @Trace
  private static <ReqT, RespT> void asyncUnaryRequestCall(ClientCall<ReqT, RespT> call,
      ReqT param, CalvevoClientCallListener responseListener, boolean streamingResponse) {

	  try {
          // The listener keeps the segment so it can be finished when the response arrives
          Segment segment = CalveVo.getAgent().getAction().startSegment("GRPC", "ClientCalls/asyncUnaryRequestCall", "io.grpc.stub.ClientCalls", "asyncUnaryRequestCall");
          // A null segment leaves the listener's existing field as it was.
          if(null != segment)
              responseListener.segment = segment;
      } catch (Throwable e) {
    	  AgentProxy.getAgent().getLogger().debug(e,"ClientCalls asyncUnaryRequestCall() ERROR : {}", e.getMessage());
      }
	 // Delegation comes after the segment is attached, so the listener already holds it when the
	 // original body runs.
	 Inspecter.callOriginal();
  }
}
