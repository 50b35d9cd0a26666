/*
 * Instruments Akka actor messaging for tracing. tell names the current traced method after the
 * sender and the receiving actor's class. invoke joins the receiving thread to the transaction
 * whose token the dispatcher attached to the envelope. Both methods catch any Throwable from the
 * tracing logic and log it at debug level, so the Akka call that follows still runs.
 */
package akka.actor;

import akka.dispatch.Envelope;

import com.zenbevex.agent.plugin.akka20.ActorNames;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public abstract class ActorCell {

	public abstract Actor actor();

	@Trace
	public void tell(Object message, ActorRef sender) {
		try {
			// A missing actor leaves actorName null, and the null check below then skips all
			// naming.
			String actorName = actor() == null ? null : actor().getClass()
					.getName();
			if (sender != null && actorName != null
					&& !ActorNames.isIgnoredMessage(message.getClass().getName())
					&& !ActorNames.isIgnoredActor(actorName)) {
				String senderName = ActorNames.senderName(sender);
				AgentProxy.getAgent().getTracedMethod()
						.setMetricName("Akka", senderName, "tell", actorName);
			}
		} catch (Throwable t) {
			AgentProxy.getAgent().getLogger()
					.debug(t, "akka-2.0 ActorCell tell() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}

	@Trace(async = true)
	public void invoke(Envelope env) {
		try {
			String actorName = actor() == null ? null : actor().getClass()
					.getName();
			if (actorName != null
					&& !ActorNames.isIgnoredMessage(env.message().getClass()
							.getName()) && !ActorNames.isIgnoredActor(actorName) && env.token != null) {
				// join the transaction that dispatched this message
				if (env.token.link()) {
					// Naming happens only after link succeeds. The action is then named
					// Actor/<class>/invoke at low framework priority, so a stronger name set
					// elsewhere can win.
					AgentProxy.getAgent().getTracedMethod()
							.setMetricName("Akka", "receive", actorName);
					AgentProxy
							.getAgent()
							.getAction()
							.setActionName(
									ActionNamePriority.FRAMEWORK_LOW,
									false,
									"Actor",
									new String[] {
											actorName,
											"invoke"
											});
				}
				// The token is expired and cleared whether or not linking succeeded. A later
				// invoke on the same envelope then sees a null token and skips this block.
				env.token.expire();
				env.token = null;
			}
		} catch (Throwable t) {
			AgentProxy.getAgent().getLogger()
					.debug(t, "akka-2.0 ActorCell invoke() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}
}
