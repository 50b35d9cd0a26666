/*
 * Before bindService delegates through Inspecter.callOriginal, it passes the service to
 * ServiceInstrumentor.instrument inside a traced call.
 */
package io.grpc;

import com.zenbevex.agent.plugin.grpc1101.ServiceInstrumentor;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class BindableService {

    @Trace
    public ServerServiceDefinition bindService() {
        ServiceInstrumentor.instrument(this);

        // The cast assumes the delegated result is a ServerServiceDefinition.
        return (ServerServiceDefinition) Inspecter.callOriginal();
    }
}
