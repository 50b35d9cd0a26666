/*
 * Instruments synchronous Thrift clients so that each outgoing request and each reply read is
 * reported as an external RPC to the peer behind the output protocol. Both hooks get host and port
 * from MetadataCodec and name the action from the client class and method. They swallow every
 * failure before continuing into the original method.
 */
package org.apache.thrift;

import com.zenbevex.agent.plugin.thrift08.MetadataCodec;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.datastore.RPCParameters;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.protocol.TProtocol;

@Inspect(type = MatchType.BaseClass)
public abstract class TServiceClient {

    @Trace(dispatcher = true)
    protected void sendBase(String name, org.apache.thrift.TBase<?, ?> args) throws org.apache.thrift.TException {
        try {
            String url = getAddressAndPort();
            String[] arr = url.split(":");
            CalveVo.getAgent().getAction().convertToWebAction();
            String s = getClass().getName();
            CalveVo.getAgent().getAction().setActionName(
                    ActionNamePriority.FRAMEWORK_LOW,
                    false,
                    s,
                    name
            );
            // Declares no outbound headers; metadata travels instead in the extra protocol field
            // written by TProtocol.writeFieldStop.
            CalveVo.getAgent().getTracedMethod().reportAsExternal(
                    RPCParameters.library("thrift")
                            .instance(arr[0], Integer.valueOf(arr[1])).path(s).methodName(name).noOutboundHeaders()
                            .build());
        } catch (Throwable ignored) {
        }
        Inspecter.callOriginal();
    }

    @Trace(dispatcher = true)
    protected void receiveBase(org.apache.thrift.TBase<?, ?> result, String methodName) throws org.apache.thrift.TException {
        try {
            String url = getAddressAndPort();
            String[] arr = url.split(":");
            CalveVo.getAgent().getAction().setActionName(
                    ActionNamePriority.FRAMEWORK_LOW,
                    true,
                    getClass().getName(),
                    methodName
            );
            CalveVo.getAgent().getTracedMethod().reportAsExternal(
                    RPCParameters.library("thrift")
                            .instance(arr[0], Integer.valueOf(arr[1])).path(getClass().getName()).methodName(methodName).noOutboundHeaders()
                            .build());
        } catch (Throwable ignored) {
        }

        Inspecter.callOriginal();
    }

    public abstract TProtocol getOutputProtocol();

    /**
     * Resolves the peer afresh on every call rather than caching it.
     */
    private String getAddressAndPort() {
        return MetadataCodec.getAddress(getOutputProtocol());
    }

}
