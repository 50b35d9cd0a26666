/*
 * For tasks run through this class or any subclass, stores a token on the task when an action has
 * started and its traced method tracks child threads. TaskInvocation.run later links to that
 * token.
 */
package akka.dispatch;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public class MessageDispatcher {
	public void executeTask(TaskInvocation taskInvocation) {
		try {
			// record token for any async jobs
			Action action = AgentProxy.getAgent().getAction(false);
			// The cast to TracedMethod sits inside the try, so a failing cast is only logged.
			if (action != null && action.isStarted()
					&& ((TracedMethod) action.getTracedMethod()).trackChildThreads()) {
				taskInvocation.token = action.getToken();
			}
		} catch (Throwable t) {
			AgentProxy
					.getAgent()
					.getLogger()
					.debug(t,
							"akka-2.0 MessageDispatcher executeTask() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}
}
