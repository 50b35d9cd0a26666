/*
 * Names the traced forward call Akka/forward/<name>, using the target's path name, unless the
 * message class or that name is on the ignore lists. Errors are only logged, and the forward still
 * proceeds.
 */
package akka.actor;

import com.zenbevex.agent.plugin.akka20.ActorNames;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "akka.actor.ActorRef")
public abstract class ActorRef_Implementation {
	public abstract ActorPath path();

	@Trace
	public void forward(Object message, ActorContext context) {
		try {
			// Uses the actor path name here, unlike the actor class name used by ActorCell.
			String actorName = path().name();
			if (!ActorNames.isIgnoredMessage(message.getClass().getName())
					&& !ActorNames.isIgnoredActor(actorName)) {
				AgentProxy.getAgent().getTracedMethod()
						.setMetricName("Akka", "forward", actorName);
			}

		} catch (Throwable t) {
			AgentProxy
					.getAgent()
					.getLogger()
					.debug(t,
							"akka-2.0 ActorRef_Implementation forward() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}
}
