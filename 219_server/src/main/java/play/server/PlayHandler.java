/*
 * Reporting hooks for the server's 500 and 404 error paths: each method sends the failure to the
 * agent's private API, logs any error thrown while reporting at debug level, and then calls
 * Inspecter.callOriginal().
 */
package play.server;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.http.HttpRequest;

import play.exceptions.CompilationException;
import play.mvc.Http;
import play.mvc.results.NotFound;

@Inspect
public class PlayHandler {
    public static void serve500(Exception e, ChannelHandlerContext ctx, HttpRequest nettyRequest) {
        try {
            // Only compilation errors are reported for a 500; any other exception goes straight on
            // to callOriginal. The cause is preferred over the wrapping exception when one is
            // present.
            if (e != null && e instanceof CompilationException) {
                AgentProxy.privateApi.reportException( e.getCause() != null ? e.getCause() : e);

            }
        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("PlayHandler.server500 error", new Object[]{t});
        }

        // This runs after the try/catch, so a failure while reporting never skips it.
        Inspecter.callOriginal();
    }

    public static void serve404(NotFound e, ChannelHandlerContext ctx, Http.Request request, HttpRequest nettyRequest) {
        try {
            // Reports the NotFound message, status 404 and the raw request URI taken from the
            // Netty request.
            AgentProxy.privateApi.reportHTTPError(e.getMessage(), 404, nettyRequest.getUri());

        } catch (Throwable t) {
            CalveVo.getAgent().getLogger().debug("PlayHandler.server404 error", new Object[]{t});
        }

        Inspecter.callOriginal();
    }
}
