/*
 * Links the worker thread running a dispatched task to the transaction whose token executeTask
 * stored, then names the segment Akka/Async/Future.
 */
package akka.dispatch;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Token;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.NewField;

@Inspect
public class TaskInvocation {

	/**
	 * Stays null when no qualifying action was active at submission, and run then does nothing.
	 */
	@NewField
	public Token token;

	@Trace(async = true, excludeFromActionTrace = true)
	public void run() {
		try {
			// The token is expired and cleared only after a successful link; a failed link leaves
			// it set.
			if (token != null && token.link()) {
				token.expire();
				token = null;
				AgentProxy.getAgent().getTracedMethod()
						.setMetricName("Akka", "Async", "Future");
			}
		} catch (Throwable t) {
			AgentProxy.getAgent().getLogger()
					.debug(t, "akka-2.0 TaskInvocation run() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}
}
