package io.grpc;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Segment;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

/**
 * Weave of ClientCall.Listener: ends the segment that ClientCalls.asyncUnaryRequestCall started
 * once the call closes.
 */
@Inspect(type = MatchType.BaseClass, originalName = "io.grpc.ClientCall$Listener")
public abstract class CalvevoClientCallListener {

    @NewField
    public Segment segment;

    public void onClose(Status status, Metadata trailers) {
        try {
            if (segment != null) {
                segment.end();
                segment = null;
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug(t, "ClientCall.Listener onClose error: {}", t.getMessage());
        }
        Inspecter.callOriginal();
    }
}
