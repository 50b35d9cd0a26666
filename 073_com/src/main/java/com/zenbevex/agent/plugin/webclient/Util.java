/*
 * Builds the completion callback attached to a WebClient exchange. When the response or error
 * arrives, it reports the call as external HTTP with the target URI and the response headers, then
 * ends the agent segment.
 */
package com.zenbevex.agent.plugin.webclient;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.datastore.HttpParameters;

import java.net.URI;
import java.util.function.BiConsumer;

import org.springframework.web.reactive.function.client.ClientResponse;

public class Util {
    public static BiConsumer<? super ClientResponse, Throwable> reportAsExternal(final Segment segment, final URI uri) {
        BiConsumer<? super ClientResponse, Throwable> callback = new BiConsumer<ClientResponse, Throwable>() {
            @Override
            public void accept(ClientResponse clientResponse, Throwable throwable) {
                try {
                    // On error the response is null, so no external report is made and only the
                    // segment is ended.
                    if (segment != null && uri != null && clientResponse != null) {
                        segment.reportAsExternal(HttpParameters
                                .vendor("Spring-WebClient")
                                .protocol(uri.getScheme())
                                .instance(uri.getHost(), uri.getPort())
                                .uri(uri.getRawPath())
                                .inboundHeaders(new InboundResponseWrapper(clientResponse))
                                .build());
                    }

                    // This check sits outside the report check, so a failed call still closes its
                    // segment.
                    if (segment != null) {
                        segment.end();
                    }
                }
                catch (Throwable e) {
                    // Any failure while reporting is logged at debug level and swallowed, so it
                    // does not propagate into the application's reactive pipeline.
                    AgentProxy.getAgent().getLogger()
                            .debug(e, "Caught exception in Spring-WebClient instrumentation: {0}", new Object[0]);
                }
            }
        };
        return callback;
    }
}
