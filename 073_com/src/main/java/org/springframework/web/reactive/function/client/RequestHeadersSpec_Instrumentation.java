/*
 * Intercepts WebClient's exchange call. It reads the URI that the uri interception stored on this
 * same object and then clears it. If an agent action is active and the scheme is http or https, it
 * starts a segment and injects outbound headers through the spec. The original exchange then runs,
 * and its Mono gets a callback that reports the call and ends the segment.
 */
package org.springframework.web.reactive.function.client;

import com.zenbevex.agent.plugin.webclient.OutboundRequestWrapper;
import com.zenbevex.agent.plugin.webclient.Util;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.net.URI;

import reactor.core.publisher.Mono;

@Inspect(type = MatchType.Interface, originalName = "org.springframework.web.reactive.function.client.WebClient$RequestHeadersSpec")
public abstract class RequestHeadersSpec_Instrumentation<S extends RequestHeadersSpec_Instrumentation<S>> {

    public abstract S header(String name, String... values);

    public Mono<ClientResponse> exchange() {
        URI uri = null;
        Segment segment = null;
        Object me = this;
        if (me instanceof UriSpec_Instrumentation) {
            UriSpec_Instrumentation mee = (UriSpec_Instrumentation) me;
            uri = mee.nUri;
            // Clearing the stored URI keeps a later exchange on the same spec from reusing a stale
            // target.
            mee.nUri = null;

            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    Action action = AgentProxy.getAgent().getAction();
                    scheme = scheme.toLowerCase();
                    // Lowercasing makes the match case-insensitive, so "HTTPS" qualifies, while a
                    // scheme such as ws starts no segment.
                    if (action != null && ("http".equals(scheme) || "https".equals(scheme))) {
                        segment = action.startSegment("WebClient.exchange", getClass().getName(), "exchange");
                        segment.addOutboundRequestHeaders(new OutboundRequestWrapper((WebClient.RequestHeadersSpec<?>) this));
                    }
                }
            }

        }

        Mono<ClientResponse> mono = (Mono<ClientResponse>)Inspecter.callOriginal();
        // Without a segment, the original Mono is returned unchanged.
        return segment == null || uri == null ? mono : mono.doAfterSuccessOrError(Util.reportAsExternal(segment, uri));
    }

}
