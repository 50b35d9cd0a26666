/*
 * Declares an abstract feign Client whose traced execute call hands control to
 * Inspecter.callOriginal and returns that result as a Response.
 */
package feign;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

@Inspect(type = MatchType.Interface)
public abstract class Client {
	/**
	 * If callOriginal yields anything other than a Response, the cast throws ClassCastException; a
	 * null result passes through unchanged.
	 */
	@Trace
	public Response execute(Request request, Request.Options options) throws IOException {
		// Delegates to the instrumented original implementation
		return (Response) Inspecter.callOriginal();
	}
}
