/*
 * Tracks tracing state for each client stream. Each context gets a random UUID when it is built
 * and is registered in two static indexes: one keyed by listener identity and one keyed by UUID. A
 * stream can therefore be found from its listener or from the UUID echoed back in trailers. create
 * puts the context into both indexes, and either remove method clears both, which keeps the
 * indexes consistent. The segment and URI are filled in later by the stream hooks.
 */
package com.zenbevex.agent.plugin.grpc101;

import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.Segment;

import io.grpc.internal.ClientStreamListener;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientStreamContext {
    /**
     * Keys are compared by reference, so two distinct listener objects that are equal() still get
     * separate contexts.
     */
    private static Map<ClientStreamListener, ClientStreamContext> contextByListener = Collections.synchronizedMap(new IdentityHashMap<ClientStreamListener, ClientStreamContext>());
    /**
     * ConcurrentHashMap rejects null keys, so lookups and removals here need a non-null UUID.
     */
    private static Map<String, ClientStreamContext> contextByUuid = new ConcurrentHashMap<String, ClientStreamContext>();

    private ClientStreamListener listener;
    private Segment segment;
    private String uri;
    private String uuid = UUID.randomUUID().toString();

    public ClientStreamContext(ClientStreamListener listener) {
        this.listener = listener;
    }

    public static ClientStreamContext removeByListener(ClientStreamListener listener) {
        ClientStreamContext context = contextByListener.remove(listener);
        if (context != null)
            contextByUuid.remove(context.getUuid());
        return context;
    }

    public static ClientStreamContext removeByUuid(String uuid) {
        ClientStreamContext context = contextByUuid.remove(uuid);
        if (context != null)
            contextByListener.remove(context.getListener());
        return context;
    }

    public static ClientStreamContext getByListener(ClientStreamListener listener) {
        return contextByListener.get(listener);
    }

    /**
     * Returns the registered context, or registers a fresh one with a new UUID when this listener
     * has none.
     */
    public static ClientStreamContext getOrCreate(ClientStreamListener listener) {
        ClientStreamContext context = contextByListener.get(listener);
        if (context == null)
            return create(listener);
        return context;
    }

    public static ClientStreamContext getByUuid(String uuid) {
        return contextByUuid.get(uuid);
    }

    public static ClientStreamContext create(ClientStreamListener listener) {
        ClientStreamContext context = new ClientStreamContext(listener);
        contextByListener.put(listener, context);
        contextByUuid.put(context.getUuid(), context);
        return context;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUuid() {
        return uuid;
    }

    public ClientStreamListener getListener() {
        return listener;
    }

    public void injectHeaders(OutHeaders headers) {
        headers.setHeader(CalveVoHeaders.UUID_HEADER, getUuid());
    }
}
