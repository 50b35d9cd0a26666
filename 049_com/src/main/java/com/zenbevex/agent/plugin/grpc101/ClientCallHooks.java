/*
 * Hooks for the client side of a gRPC call. On start, a tracing segment is tied to the call's
 * listener through ClientStreamContext. The action is named after the full method name, and
 * tracking headers and a grpc URI for the remote host and port are written into the outgoing
 * metadata. When the call finishes, the UUID header is read back from the trailers and the
 * matching context is looked up by it. The segment is then reported as an external GRPC call and
 * ended. startSegmentIfAbsent is a second path that creates the segment for a listener with no
 * delegate.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalMetrics;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.datastore.HttpParameters;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.internal.ClientStreamListener;
import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ClientCallHooks {
  
  public static void startClientCall(Object streamClientCall, Channel channel, MethodDescriptor<?, ?> methodDescriptor, Metadata header, ClientStreamListener channelListener){
    ClientStreamListener clientStreamListener = channelListener;
    // Unwrap delegating listeners, at most five levels deep
    int deep = 0;
    // Follows the realListener field of each wrapping listener down to the innermost one, so the
    // context matches the one startSegmentIfAbsent creates for that same listener; the cap of five
    // stops the walk on deeper or looping chains.
    while(ReflectionHelper.hasField(clientStreamListener, "realListener") && deep < 5){
      clientStreamListener = (ClientStreamListener)ReflectionHelper.getFieldValue(clientStreamListener, "realListener");
      deep++;
    }
    
    ClientStreamContext callContextRegistry = ClientStreamContext.getOrCreate(clientStreamListener);
    String fullMethodName = methodDescriptor.getFullMethodName();
    
    
    // Fallback host and port, kept when the channel's remote address is not an InetSocketAddress.
    String host = "unkonwnhost";
    int port = 80;
    SocketAddress remoteAddress = channel.remoteAddress();
    if(remoteAddress instanceof InetSocketAddress){
      InetSocketAddress inetSocketAddress = (InetSocketAddress)remoteAddress;
      host = inetSocketAddress.getHostName();
      port = inetSocketAddress.getPort();
    }
    
    Action action = AgentProxy.getAgent().getAction();
    action.setActionName(ActionNamePriority.FRAMEWORK, true, "GRPC", new String[]{fullMethodName});
    
    Segment segment = callContextRegistry.getSegment();
    // A segment already stored for this listener is reused; only when none exists is the action
    // converted to a web action and a new segment started and stored.
    if(segment == null){
      action.convertToWebAction();
      segment = CalveVo.getAgent().getAction().startSegment("start", streamClientCall.getClass().getName(),"start");
      callContextRegistry.setSegment(segment);
    }
    
    // Guarded so that no headers or URI are recorded when no segment could be obtained.
    if(segment != null){
      MetadataOutHeaders metadataOutHeaders = new MetadataOutHeaders(header);
      callContextRegistry.injectHeaders(metadataOutHeaders);
      // For host "svc", port 50051 and method "pkg.Svc/Call", the URI is built from "grpc", "svc",
      // 50051 and "/pkg.Svc/Call"; finishClientCall later reads it back for the external report.
      callContextRegistry.setUri(ExternalMetrics.getURI("grpc" ,host, port, "/"+fullMethodName));
      segment.addOutboundRequestHeaders(metadataOutHeaders);
    }
  }
  
  public static void startSegmentIfAbsent(Object streamClientCall, ClientStreamListener clientStreamListener){
    // Wrapping listeners return at once, so only the innermost listener of a chain gets a segment.
    if(ReflectionHelper.hasField(clientStreamListener, "realListener")){
      return;
    }
    
    ClientStreamContext callContextRegistry = ClientStreamContext.getOrCreate(clientStreamListener);
    Segment segment = callContextRegistry.getSegment();
    if(segment == null){
      synchronized(clientStreamListener){
        if(segment == null){
          AgentProxy.getAgent().getAction().convertToWebAction();
          segment = CalveVo.getAgent().getAction().startSegment("start", streamClientCall.getClass().getName(),"start");
          callContextRegistry.setSegment(segment);
        }
      }
    }
    
  }

  /**
   * The status is not consulted, and the context is found through the UUID header in the trailers
   * rather than through the receiver.
   */
  public static void finishClientCall(ClientStreamListener receiver, Status status, Metadata trailers) {
    MetadataInHeaders metadataInHeaders = new MetadataInHeaders(trailers);
    String uuid = getUuid(metadataInHeaders);
    // Without the UUID the context cannot be found, so a warning naming the listener class is
    // logged and nothing is reported.
    if(uuid == null){
      AgentProxy.getAgent().getLogger().warning("ClientStreamListener.class is {}, CalveVo_UUID is null!!!", new Object[]{receiver.getClass().getName()});
      return;
    }
    ClientStreamContext callContextRegistry = ClientStreamContext.getByUuid(uuid);
    if(callContextRegistry != null){
      Segment segment = callContextRegistry.getSegment();
      
      if(segment != null){
        // The token of the segment's action is linked and expired before the report, which uses
        // the URI stored by startClientCall and the trailers as inbound headers.
        segment.getAction().getToken().linkAndExpire();
        segment.reportAsExternal(HttpParameters.library("GRPC")
            .uri(callContextRegistry.getUri())
            .procedure("closed")
            .inboundHeaders(metadataInHeaders)
            .build());
        
        segment.end();
      }
    }
    
    
  }
  
  /**
   * A null result makes finishClientCall log a warning and skip reporting.
   */
  private static String getUuid(InHeaders inHeaders){
    String uuid = inHeaders.getHeader("--X-CalveVo-UUID--");
    return uuid;
  }
}
