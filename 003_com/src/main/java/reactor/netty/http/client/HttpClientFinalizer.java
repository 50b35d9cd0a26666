/*
 * Instruments Reactor Netty's HTTP client finalizer so that one outbound call is traced from URI
 * to response. The constructor ties each finalizer to its parent TcpClient's cache, and uri writes
 * the target into that cache. send injects the tracing header and parks the cache in the action's
 * custom attributes, keyed by PREFIX plus the returned finalizer's hash code. responseConnection
 * then passes the finalizer to HttpClientFinalizerUtil, which removes that cache again. So send
 * must run before responseConnection, on an object with the same hash code and within the same
 * action; otherwise the response is not reported as external.
 */
package reactor.netty.http.client;

import com.zenbevex.agent.plugin.reactor08.EnhanceObjectCache;
import com.zenbevex.agent.plugin.reactor08.OutHeaderWrapper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

import io.netty.handler.codec.http.HttpHeaders;

import java.util.function.BiFunction;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Flux;
import reactor.netty.Connection;
import reactor.netty.NettyOutbound;
import reactor.netty.tcp.TcpClient;

@Inspect(originalName = "reactor.netty.http.client.HttpClientFinalizer")
class HttpClientFinalizer {
    // ======== add fields =======
    @NewField private EnhanceObjectCache enhanceObjectCache;

    // ======== Constructor intercept =======
    HttpClientFinalizer(TcpClient parent) {
        // Share one cache object with the parent TcpClient
        if (parent.enhanceObjectCache == null)
            parent.enhanceObjectCache = new EnhanceObjectCache();
        enhanceObjectCache = parent.enhanceObjectCache;
    }

    public HttpClient.RequestSender uri(String uri) {
        HttpClient.RequestSender requestSender = (HttpClient.RequestSender) Inspecter.callOriginal();
        ((HttpClientFinalizer)requestSender).enhanceObjectCache.externalUrl = uri;
        return requestSender;
    }


    @Trace
    public HttpClientFinalizer send(BiFunction<? super HttpClientRequest, ? super NettyOutbound, ? extends Publisher<Void>> sender) {
        Action action = AgentProxy.getAgent().getAction();

        // Add the X-Calvevo header on the send operation
        try {
            OutHeaderWrapper outHeaders = new OutHeaderWrapper();
            // This fills outHeaders now, while the wrapper below reads the captured value only
            // later, when the request is actually built.
            action.getTransactionState().processOutRequestHeaders(outHeaders);

            BiFunction<? super HttpClientRequest, ? super NettyOutbound, ? extends Publisher<Void>> finalSender = sender;
            // The wrapper is assigned to sender before Inspecter.callOriginal() runs. If building
            // it throws, the caller's sender stays unchanged.
            sender = new BiFunction<HttpClientRequest, NettyOutbound, Publisher<Void>>() {
                @Override
                public Publisher<Void> apply(HttpClientRequest request, NettyOutbound outbound) {
                    HttpHeaders httpHeaders = request.requestHeaders();
                    // Any earlier value is removed first, and the header is added only after the
                    // caller's function has run, so the caller's own edits cannot drop it. When
                    // there is no id, nothing is added.
                    httpHeaders.remove("X-Calvevo");

                    Publisher<Void> apply = finalSender.apply(request, outbound);

                    if (outHeaders.getTingId() != null)
                        request.header("X-Calvevo", outHeaders.getTingId());

                    return apply;
                }
            };
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug("ReactorNetty HttpClientFinalizer rewrite sender failed. {}", throwable);
        }

        HttpClientFinalizer r = (HttpClientFinalizer) Inspecter.callOriginal();

        // get external id operation
        try {
            TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
            String exId = (String) tm.getParameter("externalId");
            enhanceObjectCache.externalId = exId;

            // For example, a returned finalizer whose hashCode is 42 is stored under
            // ReactorNetty42, which is the key HttpClientFinalizerUtil later removes.
            action.getCustomAttributes().put(HttpClientFinalizerUtil.PREFIX + r.hashCode(), enhanceObjectCache);
        } catch (Throwable throwable) {
            AgentProxy.getAgent().getLogger().debug("HttpClientFinalizer failed to get externalId, {}", throwable);
        }

        return r;
    }

    @Trace
    public <V> Flux<V> responseConnection(BiFunction<? super HttpClientResponse, ? super Connection, ? extends Publisher<?>> receiver) {

        // The receiver is replaced before the original runs. It comes back unchanged when no
        // segment or cache exists for this finalizer.
        receiver = HttpClientFinalizerUtil.responseConnection(this, receiver);

        return (Flux<V>) Inspecter.callOriginal();
    }

}
