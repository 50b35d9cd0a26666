/*
 * Stamps each dispatched envelope with a token from the current action, so that ActorCell.invoke
 * on the receiving thread can later link back to this transaction.
 */
package akka.dispatch;

import akka.actor.ActorCell;

import com.zenbevex.agent.plugin.akka20.ActorNames;
import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect
public class Dispatcher {

	@Trace
	public void dispatch(ActorCell receiver, Envelope invocation) {
		try {
			String actorName = receiver.actor() == null ? null : receiver
					.actor().getClass().getName();
			// A null action leaves the envelope untouched, because there is no transaction to
			// link.
			Action action = AgentProxy.getAgent().getAction(false);
			if (action != null
					&& actorName != null
					&& !ActorNames.isIgnoredActor(actorName)
					&& !ActorNames.isIgnoredMessage(invocation.message()
							.getClass().getName())) {
				// The old token is expired before it is replaced, so it is not left live after the
				// envelope stops referencing it.
				if (invocation.token != null) {
					// already have a token... expire it before linking a new
					// token
					invocation.token.expire();
				}
				// link the message to the current transaction
				invocation.token = action.getToken();
			}
		} catch (Throwable t) {
			AgentProxy
					.getAgent()
					.getLogger()
					.debug(t,
							"akka-2.0 Dispatcher  dispatch() ERROR : {}",
							t.getMessage());
		}
		Inspecter.callOriginal();
	}
}
