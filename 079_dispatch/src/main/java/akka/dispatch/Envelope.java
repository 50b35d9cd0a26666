/*
 * Abstract envelope base exposing its message plus a public Token field that other code sets and
 * reads.
 */
package akka.dispatch;

import com.calvevo.agent.proxy.Token;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

@Inspect(type=MatchType.BaseClass)
public abstract class Envelope {

    @NewField
    public Token token;

    public abstract Object message();
}
