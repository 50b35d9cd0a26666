/*
 * Traces outbound gRPC calls made over Netty. start2 unwraps the stream listener, names the
 * current action after the full method name, opens a segment for the listener's context if none is
 * stored, passes the outgoing metadata to the context for header injection and stores a grpc URI.
 * delayedStart2 only opens a segment, and only for a listener that has no "realListener" field.
 * closed2 reads an id header from the trailing metadata, takes the context by that id or by the
 * listener, then reports the segment as an external GRPC call and ends it. The ClientStreamContext
 * tied to the listener is the state these calls share, so a start must precede closed2 for
 * anything to be reported; every failure is caught and logged at debug level.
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

/**
 * Use for netty client stubs.
 */
public class NettyClientUtils {
    public static void start2(Object holder, Channel channel, MethodDescriptor<?, ?> methodDescriptor, Metadata headers, ClientStreamListener listener) {
        try {
            // Walks down at most five "realListener" links so the context is keyed on the
            // innermost listener; for example, two wrappers stop the loop at i = 2, when the inner
            // listener lacks the field.
            boolean b = ReflectionUtils.hasField(listener, "realListener");
            int i = 0;
            while (b && i < 5) {
                listener = (ClientStreamListener) ReflectionUtils.getFieldValue(listener, "realListener");
                b = ReflectionUtils.hasField(listener, "realListener");
                i++;
            }

            ClientStreamContext context = ClientStreamContext.getOrCreate(listener);
            // These defaults stay when the remote address is not an InetSocketAddress.
            String host = "unkonwnhost";
            int port = 80;
            String name = methodDescriptor.getFullMethodName();
            SocketAddress socketAddress = channel.remoteAddress();

            if (socketAddress instanceof InetSocketAddress) {
                InetSocketAddress inetAddr = (InetSocketAddress) socketAddress;
                // getHostName may do a reverse name lookup when the address holds only an IP.
                host = inetAddr.getHostName();
                port = inetAddr.getPort();
            }

            Action action = AgentProxy.getAgent().getAction();
            action.setActionName(ActionNamePriority.REQUEST_URI, false, "GRPC",
                    new String[]{name});

            Segment segment = context.getSegment();
            // A segment already stored on the context is reused, so only the first start for a
            // listener opens one.
            if (segment == null) {
                action.convertToWebAction();
                segment = CalveVo.getAgent().getAction().startSegment("start", holder.getClass().getName(), "start");
                context.setSegment(segment);
            }

            // If startSegment yields null, no headers or URI are set, and closed2 later finds no
            // segment to report.
            if (segment != null) {
                MetadataOutHeaders outHeaders = new MetadataOutHeaders(headers);
                context.injectHeaders(outHeaders);
                // For host "svc", port 50051 and name "pkg.Svc/Call" this builds the URI from
                // ("grpc", "svc", 50051, "/pkg.Svc/Call").
                context.setUri(ExternalMetrics.getURI("grpc", host, port, "/" + name));
                segment.addOutboundRequestHeaders(outHeaders);
            }

        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyClientUtils start() ERROR : {}", t.getMessage());
        }
    }

    public static void delayedStart2(Object holder, ClientStreamListener listener) {
        try {
            boolean b = ReflectionUtils.hasField(listener, "realListener");

            // Wrapping listeners are skipped here rather than unwrapped, so only a listener
            // without "realListener" gets a segment.
            if (b) {
                return;
            }

            ClientStreamContext context = ClientStreamContext.getOrCreate(listener);
            Segment segment = context.getSegment();
            if (segment == null) {
                synchronized (listener) {
                    if (segment == null) {
                        AgentProxy.getAgent().getAction().convertToWebAction();
                        segment = CalveVo.getAgent().getAction().startSegment("start", holder.getClass().getName(), "start");
                        context.setSegment(segment);
                    }
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyClientUtils delayedStart() ERROR : {}", t.getMessage());
        }
    }

    public static void closed2(ClientStreamListener listener, Status status, Metadata headers) {
        try {
            MetadataInHeaders inHeaders = new MetadataInHeaders(headers);
            String uuid = readUuid(inHeaders);
            // A missing id is logged but not fatal; the lookup below falls back to the listener.
            if (uuid == null) {
                AgentProxy.getAgent().getLogger().warning("ClientStreamListener.class is {}, CalveVo_UUID is null!!!", listener.getClass().getName());
            }
            // trailers that don't echo the id: the context is the listener's own
            ClientStreamContext context = uuid == null ? ClientStreamContext.removeByListener(listener) : ClientStreamContext.removeByUuid(uuid);
            // A null context means nothing was stored under that id or listener, and nothing is
            // reported.
            if (context != null) {
                Segment segment = context.getSegment();
                if (segment != null) {
                    segment.getAction().getToken().linkAndExpire();
                    // The report takes the URI saved in start2 and the inbound trailer headers,
                    // and the segment is ended only after this report.
                    segment.reportAsExternal(HttpParameters
                            .library("GRPC")
                            .uri(context.getUri())
                            .procedure("closed")
                            .inboundHeaders(inHeaders).build());
                    segment.end();
                }
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "NettyClientUtils closed() ERROR : {}", t.getMessage());
        }
    }


    /**
     * Reads the header named by CalveVoHeaders.UUID_HEADER from the wrapped trailing metadata.
     */
    private static String readUuid(InHeaders headers) {
        return headers.getHeader(CalveVoHeaders.UUID_HEADER);
    }
}
