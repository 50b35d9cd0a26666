/*
 * Wraps a Reactor Netty client's response receiver so that each request is timed and reported as
 * an external HTTP call. On entry a segment is started, and the request data cached in the
 * action's custom attributes under PREFIX plus the finalizer's hash code is taken out. When that
 * data has a URL, the returned receiver reports host, port, path, response headers and any non-200
 * status once the response arrives, then ends the segment and links the token. Otherwise the
 * segment is ignored and the caller's receiver comes back unchanged.
 */
package reactor.netty.http.client;

import com.zenbevex.agent.plugin.reactor08.EnhanceObjectCache;
import com.zenbevex.agent.plugin.reactor08.InHeaderWrapper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.TracedMethod;
import com.calvevo.api.agent.datastore.HttpParameters;

import io.netty.handler.codec.http.HttpHeaders;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.reactivestreams.Publisher;

import reactor.netty.Connection;

public class HttpClientFinalizerUtil {
    /**
     * Serves both as the segment vendor name and as the key prefix for the cached request data.
     */
    static final String PREFIX = "ReactorNetty";

    public static BiFunction<? super HttpClientResponse, ? super Connection, ? extends Publisher<?>> responseConnection(
            HttpClientFinalizer finalizer, BiFunction<? super HttpClientResponse, ? super Connection, ? extends Publisher<?>> receiver) {
        try {
            Action action = AgentProxy.getAgent().getAction();
            Segment segment = action.startSegment(PREFIX, "HttpClientFinalizer/connect",
                    finalizer.getClass().getName(), "responseConnection");

            // Removing rather than reading means a second call for the same finalizer finds
            // nothing; the key must match, e.g. "ReactorNetty" followed by the hash code digits.
            EnhanceObjectCache cache = (EnhanceObjectCache) action.getCustomAttributes().remove(PREFIX + finalizer.hashCode());
            if (segment != null && cache != null) {
                // Taken now so that the callback, which may run on another thread, can link its
                // work back to this action.
                Token token = action.getToken();
                segment.getTracedMethod().addParameters("externalId", cache.externalId);
                String externalUrl = cache.externalUrl;

                if (externalUrl != null) {
                    // A separate copy is needed because receiver is reassigned below and the
                    // anonymous class may only capture effectively final variables.
                    BiFunction<? super HttpClientResponse, ? super Connection, ? extends Publisher<?>> finalReceiver = receiver;
                    receiver = new BiFunction<HttpClientResponse, Connection, Publisher<?>>() {

                        @Override
                        public Publisher<?> apply(HttpClientResponse response, Connection connection) {
                            // The caller's receiver runs first, so its publisher is returned even
                            // if reporting fails.
                            Publisher<?> publisher = finalReceiver.apply(response, connection);

                            try {
                                Map<String, String> headers = new HashMap<>();
                                HttpHeaders responseHeaders = response.responseHeaders();

                                // Repeated header names keep only the last value, since
                                // HashMap.put overwrites.
                                responseHeaders.forEach((entry) -> {
                                    headers.put(entry.getKey(), entry.getValue());
                                });

                                // A malformed URL throws here and is caught below, which skips
                                // reporting but still ends the segment; getPort gives -1 when no
                                // port is written.
                                URL url = new URL(externalUrl);
                                segment.reportAsExternal(HttpParameters.vendor(PREFIX).protocol("http")
                                        .instance(url.getHost(), url.getPort())
                                        .uri(url.getPath()).noInboundHeaders().build());

                                TracedMethod tm = segment.getTracedMethod();
                                // Inbound header processing only takes the proxy's own
                                // TracedMethod type, so other implementations skip it.
                                if (tm instanceof com.calvevo.agent.proxy.TracedMethod) {
                                    action.getTransactionState().processInResponseHeaders(new InHeaderWrapper(headers),
                                            (com.calvevo.agent.proxy.TracedMethod) tm, null, true, true);
                                }

                                Map<String, Object> param = new HashMap<>();
                                // Every status other than 200, such as 204 or 404, is recorded as
                                // an external error.
                                if (response.status().code() != 200) {
                                    param.put("HttpErrorCode", response.status().code());
                                    segment.getTracedMethod().noticeExternalError(null, param);
                                }
                            } catch (Throwable t) {
                                AgentProxy.getAgent().getLogger().debug("HttpClientFinalizer report external failed. {}", t);
                            } finally {
                                // Placed in finally so that the segment ends even when reporting
                                // throws.
                                segment.end();

                                // Link and expire the token taken before the callback was set up
                                if (token != null) {
                                    token.linkAndExpire();
                                }
                            }

                            return publisher;
                        }

                    };
                } else {
                    // no address to report: nothing ends the segment later
                    segment.ignore();
                    // The token is only expired, because no callback will link work to it.
                    if (token != null) {
                        token.expire();
                    }
                }
            } else if (segment != null) {
                // No cached request data exists for this finalizer, so the timing is dropped.
                segment.ignore();
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("ReactorNetty HttpClientFinalizerUtil responseConnection exception. {}", e);
        }

        // This is the wrapped receiver only when a URL was cached; otherwise it is the argument as
        // given.
        return receiver;
    }
}
