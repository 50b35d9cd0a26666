/*
 * Reports server error responses through the agent, then hands control on with
 * Inspecter.callOriginal().
 */
package play.server;

import com.calvevo.agent.proxy.AgentProxy;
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
		if(e != null) {
			if(e instanceof CompilationException) {
				// Reports the cause when present, otherwise the CompilationException itself.
				Throwable exceptionMessage = (e.getCause() == null ? e : e.getCause());
				AgentProxy.privateApi.reportException(exceptionMessage);
			}
		}
		// Reached on every call, even for a null or non-compilation exception.
		Inspecter.callOriginal();
	}
	
	public static void serve404(NotFound e, ChannelHandlerContext ctx,
			Http.Request request, HttpRequest nettyRequest) {
		// Passes the NotFound message, status 404 and the raw request URI.
		AgentProxy.privateApi.reportHTTPError(e.getMessage(), 404, nettyRequest.getUri());
		Inspecter.callOriginal();
	}

}
