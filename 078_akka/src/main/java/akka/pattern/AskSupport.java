/*
 * Names the traced ask call Akka/ask/<name>, deriving the name through ActorNames.senderName,
 * unless that name is ignored. It returns the Future produced by the intercepted ask. The nested
 * AskableActorRef is marked for inspection but declares no members.
 */
package akka.pattern;

import akka.actor.ActorRef;
import akka.dispatch.Future;
import akka.util.Timeout;

import com.zenbevex.agent.plugin.akka20.ActorNames;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.BaseClass)
public class AskSupport {

	@Trace
	public Future<?> ask(ActorRef actorRef, Object message, Timeout timeout) {
		try {
			String actorName = ActorNames.senderName(actorRef);
			if (!ActorNames.isIgnoredActor(actorName)) {
				AgentProxy.getAgent().getTracedMethod()
						.setMetricName("Akka", "ask", actorName);
			}
		} catch (Throwable t) {
			AgentProxy.getAgent().getLogger()
					.debug(t, "akka-2.0 AskSupport ask() ERROR : {}",
							t.getMessage());
		}
		// The Future passes through unchanged, and errors from the naming step above never stop it
		// being returned.
		return (Future<?>) Inspecter.callOriginal();
	}

	@Inspect
	public static final class AskableActorRef {

	}
}
