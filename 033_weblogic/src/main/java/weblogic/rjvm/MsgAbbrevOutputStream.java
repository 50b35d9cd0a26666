/*
 * Intercepts WebLogic's outbound message stream so the current transaction's request metadata
 * travels with each remote call. Before custom call data is marshalled, the metadata is stored,
 * prefixed with "####", in a free service context among 29 to 31, where RequestMetadataReader
 * looks on the receiving side. The original method then runs. Setting the method descriptor is
 * only logged.
 */
package weblogic.rjvm;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.provider.BasicServiceContextList;

@Inspect(type = MatchType.ExactClass)
public abstract class MsgAbbrevOutputStream {

    public void setRuntimeMethodDescriptor(RuntimeMethodDescriptor md) throws IOException {
        CalveVo.getAgent().getLogger().debug("MsgAbbrevOutputStream setRuntimeMethodDescriptor: {}", new Object[]{md.getSignature()});
        Inspecter.callOriginal();
    }

    public void marshalCustomCallData() throws IOException {
        // Reads the stream's contexts field reflectively; if it is not a BasicServiceContextList,
        // including null, nothing is added and the original marshalling still runs.
        Object contexts = AgentProxy.privateApi.getFieldValue(this, "contexts");
        if (contexts instanceof BasicServiceContextList) {
            BasicServiceContextList cntxList = (BasicServiceContextList)contexts;
            // put the request metadata into the first free service context among 29..31
            for (int i = 29; i <= 31; i++) {
                Object contextData = cntxList.getContext(i);
                if (contextData == null) {
                    String requestMetadata = AgentProxy.getAgent().getAction().getTransactionState().getRequestMetadata();
                    CalveVo.getAgent().getLogger().debug("MsgAbbrevOutputStream marshalCustomCallData: {}", new Object[]{requestMetadata});
                    setContext(i, "####" + requestMetadata);
                    // Stops at the first free slot so the metadata is written once; if slots 29,
                    // 30 and 31 are all taken, it is not sent.
                    break;
                }
            }

        }
        Inspecter.callOriginal();
    }


    /**
     * Declared abstract so the intercepting code can call the stream's own setContext.
     */
    public abstract void setContext(int index, Object context) throws IOException;
}
