/*
 * Instruments synchronous Thrift server processing. Before each process call runs its original
 * body, the current action is turned into a web action and named from the service implementation
 * class and the method name.
 */
package org.apache.thrift;

import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.protocol.TProtocol;

@Inspect(type = MatchType.BaseClass)
public abstract class ProcessFunction<I, T extends org.apache.thrift.TBase> {

    @Trace(dispatcher = true)
    public final void process(int seqid, TProtocol iprot, TProtocol oprot, I iface) throws org.apache.thrift.TException {
        // Any failure while naming is swallowed, so request processing always continues into the
        // original method.
        try {
            CalveVo.getAgent().getAction().convertToWebAction();
            CalveVo.getAgent().getAction().setActionName(
                    ActionNamePriority.FRAMEWORK_HIGH,
                    true,
                    "Thrift",
                    iface.getClass().getName(),
                    getMethodName()
            );
        } catch (Throwable ignored) {
        }
        Inspecter.callOriginal();
    }

    public abstract String getMethodName();
}
