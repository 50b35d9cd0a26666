/*
 * Weaves a calvevoId field into HttpClientOperations so that its headers method can add the id as
 * an X-Calvevo header before running the original method.
 */
package reactor.ipc.netty.http.client;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import io.netty.handler.codec.http.HttpHeaders;

@Inspect(originalName = "reactor.ipc.netty.http.client.HttpClientOperations") // the request class: an interface takes no new field
public class HttpClientRequest_Instrumentation {

    @NewField
    public String calvevoId;

    public HttpClientRequest headers(HttpHeaders httpHeaders) {
        // 头上加 calvevoId
        if (calvevoId != null) {
            httpHeaders.set("X-Calvevo", calvevoId);
            // Cleared after use so a later headers call on the same request does not add the
            // header again.
            calvevoId = null;
        }
        return (HttpClientRequest) Inspecter.callOriginal();
    }

}
