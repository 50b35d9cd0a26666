/*
 * Before delegating run to Inspecter.callOriginal, a stored Token that links successfully is
 * expired and cleared, and the traced method gets an Akka future metric name.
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

    @NewField
    public Token token;

    @Trace(async=true,excludeFromActionTrace=true)
    public void run() {
        if (token != null) {
            if (token.link()) {
                token.expire();
                // Nulling the field keeps a later run from expiring the same Token again.
                token = null;
                AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"Akka","Async","Future"});
            }
        }
        Inspecter.callOriginal();
    }
}
