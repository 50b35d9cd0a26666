/*
 * Intercepts apply on exactly this ServiceProxy class so that, when the argument is a mux Request,
 * the current action is tagged ThriftSide=client before the original apply runs. The ThriftMux and
 * ThriftStructCodec hooks read that tag later.
 */
package com.twitter.finagle;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.twitter.finagle.mux.Request;
import com.twitter.util.Future;

@Inspect(type = MatchType.ExactClass)
public class ServiceProxy {

    @Trace
    public Future apply(Object object){
        if((null != object) && (object instanceof Request)){
            // The action and its attribute map are both null-checked, so when no action is active
            // the tag is skipped and only the original call runs.
            if(AgentProxy.getAgent().getAction() != null && AgentProxy.getAgent().getAction().getAgentAttributes() != null){
                AgentProxy.getAgent().getAction().getAgentAttributes().put("ThriftSide", "client");
            }
        }
        return (Future) Inspecter.callOriginal();
    }

}
