/*
 * Hooks the JAX-WS SPI handler so each exchange is registered with the agent as its current
 * request and response, unless one is already set, and then runs the handler's own logic.
 */
package javax.xml.ws.spi.http;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public abstract class HttpHandler {

    @Trace(dispatcher = true)
    public void handle(HttpExchange exchange) {
        try {
            // No WSDL query check here, unlike the built-in server hook.
            if (!AgentProxy.getAgent().getAction().isWebRequestSet()) {
                ExchangeRequestResponse r = new ExchangeRequestResponse(exchange);
                CalveVo.setRequestAndResponse(r, r);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "HttpHandler handle() ERROR : {}", new Object[]{e.getMessage()});
        }
        // Outside the try, so a failed capture is only logged and the handler still runs.
        Inspecter.callOriginal();
    }
}
