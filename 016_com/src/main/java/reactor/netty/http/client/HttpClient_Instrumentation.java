/*
 * Wraps HttpClient.request so an outgoing call is traced as an external segment. Before the
 * original runs, the transaction writes an outbound id into an OutHeaderWrapper, and a segment and
 * token are started. The handler parameter is then reassigned to a wrapper that stores that id in
 * the request's woven calvevoId field. When the returned Mono finishes, the callback records any
 * error, reports the url as an external HTTP call, and passes the response headers back to the
 * transaction. It then ends the segment and expires the token. Errors inside the tracing try
 * blocks are logged at debug instead of being thrown.
 */
package reactor.ipc.netty.http.client; // the package of the HttpClient it weaves: its anonymous classes are reached from there

import com.zenbevex.agent.plugin.reactor07.InHeaderWrapper;
import com.zenbevex.agent.plugin.reactor07.OutHeaderWrapper;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.HttpParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.netty.handler.codec.http.HttpMethod;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;
import reactor.ipc.netty.http.client.HttpClientRequest;
import reactor.ipc.netty.http.client.HttpClientRequest_Instrumentation;
import reactor.ipc.netty.http.client.HttpClientResponse;

@Inspect(originalName = "reactor.ipc.netty.http.client.HttpClient")
public class HttpClient_Instrumentation {


    @Trace
    public Mono<HttpClientResponse> request(HttpMethod method, String url,
                                            Function<? super HttpClientRequest, ? extends Publisher<Void>> handler) {

        // Read once, before the try, and reused by the completion callback to process the response
        // headers.
        final Action action = AgentProxy.getAgent().getAction();
        // Both start as null, so if setup fails, the callback skips ending the segment and
        // expiring the token.
        Segment _segment = null;
        Token _token = null;

        try {
            //设置请求头X-Calvevo
            OutHeaderWrapper outHeaders = new OutHeaderWrapper();
            // The transaction writes its outbound id through setHeader; if it writes nothing,
            // getTingId stays null and the wrapper below sets no id.
            action.getTransactionState().processOutRequestHeaders(outHeaders);


            // startSegment may return null, in which case no externalId is copied and the callback
            // does no segment work.
            _segment = action.startSegment("ReactorNetty", "HttpClient/connect", this.getClass().getName(), "request");

            if (_segment != null) {
                TracedMethod tm = AgentProxy.getAgent().getTracedMethod();
                String exId = (String) tm.getParameter("externalId");
                _segment.getTracedMethod().addParameters("externalId", exId);
            }

            // The anonymous class cannot capture the handler parameter once it is reassigned, so
            // the caller's handler is kept in this final local.
            final Function<? super HttpClientRequest, ? extends Publisher<Void>> finalHandler = handler;
            // 将 handler 替换为新的 handler
            handler = new Function<HttpClientRequest, Publisher<Void>>() {
                @Override
                public Publisher<Void> apply(HttpClientRequest request) {
                    // The id is stored only when the request is the woven type; the original
                    // handler runs in every case.
                    if (request != null && outHeaders.getTingId() != null) {


                        //设置header
                        if (request instanceof HttpClientRequest_Instrumentation) {
                            ((HttpClientRequest_Instrumentation) request).calvevoId = outHeaders.getTingId();
                        }
                    }
                    return finalHandler.apply(request);
                }
            };

            //创建Token
            _token = AgentProxy.getAgent().getAction().getToken();
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug("ReactorNetty HttpClient create segment failed, {}", new Object[]{e});
        }


        // Runs outside the try, so the original request still happens when setup threw.
        Mono<HttpClientResponse> mono = (Mono<HttpClientResponse>) Inspecter.callOriginal();

        // Final copies let the callback capture values that were assigned inside the try.
        Segment segment = _segment;
        Token token = _token;

        return mono.doAfterSuccessOrError(new BiConsumer<HttpClientResponse, Throwable>() {
            @Override
            public void accept(HttpClientResponse response, Throwable throwable) {
                try {
                    if (segment != null) {
                        try {
                            Map<String, Object> param = new HashMap();
                            // 出错时 response 为 null
                            if (response == null || response.status().code() != 200 || throwable != null) {
                                if (response != null) {
                                    param.put("HttpErrorCode", response.status().code());
                                }
                                segment.getTracedMethod().noticeExternalError(throwable, param);
                            }

                            // If a header name repeats, the HashMap keeps only the last value seen
                            // in the iteration.
                            Map<String, String> headers = new HashMap<>(); // 构造 map 给 processInResponseHeaders 使用
                            if (response != null) {
                                response.responseHeaders().forEach(entry -> {
                                    headers.put(entry.getKey(), entry.getValue());
                                });
                            }

                            URL externalUrl = new URL(url);
                            segment.reportAsExternal(HttpParameters.vendor("ReactorNetty").protocol("http")
                                    .instance(externalUrl.getHost(), externalUrl.getPort()).uri(externalUrl.getPath())
                                    .noInboundHeaders().build());

                            com.calvevo.api.agent.TracedMethod tm = segment.getTracedMethod();
                            // processInResponseHeaders takes the agent's proxy TracedMethod, so
                            // other implementations skip header processing.
                            if (tm instanceof com.calvevo.agent.proxy.TracedMethod) {
                                action.getTransactionState().processInResponseHeaders(new InHeaderWrapper(headers), (com.calvevo.agent.proxy.TracedMethod) tm, null, true, true);
                            }

                        } catch (Throwable e) {
                            AgentProxy.getAgent().getLogger().debug("ReactorNetty HttpClient report external failed, {}", new Object[]{e});
                        }

                        // Sits outside the inner try, so a reporting failure still ends the
                        // segment.
                        segment.end();
                    }


                    // The token expires whether or not a segment was created.
                    if (token != null) {
                        token.expire();
                    }
                } catch (Throwable e) {
                    AgentProxy.getAgent().getLogger().debug("ReactorNetty HttpClient segment finish failed, {}", new Object[]{e});
                }
            }
        });


    }
}
