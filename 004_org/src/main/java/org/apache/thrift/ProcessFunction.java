/*
 * Server-side hook on process: marks the current action as a web action, instruments the handler
 * method named by getMethodName, and names the action from the processor class. It then calls
 * Inspecter.callOriginal().
 */
package org.apache.thrift;

import com.zenbevex.agent.plugin.thrift08.ThriftUtil;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.thrift.protocol.TProtocol;

@Inspect
public abstract class ProcessFunction<I, T extends TBase> {

    @Trace(dispatcher = true, actionType = "web")
    public final void process(int seqid, final TProtocol iprot, final TProtocol oprot, I iface) throws TException {
        // Any failure in this block is only logged at debug level, so Inspecter.callOriginal()
        // still runs.
        try{
            AgentProxy.getAgent().getAction().convertToWebAction();
            if(ThriftUtil.findMethod(iface,getMethodName())!=null) {
                AgentProxy.instrumentation.instrument(ThriftUtil.findMethod(iface,getMethodName()),"Thrift");
            }
            // A processor class such as a.Svc$Processor$ping yields the action name parts a.Svc
            // and ping.
            String [] classAndMethodName =  ThriftUtil.splitProcessorName(this.getClass().getName());
            CalveVo.getAgent().getAction().setActionName(ActionNamePriority.FRAMEWORK_LOW, true,"Thrift",classAndMethodName);

        } catch(Throwable e){
            AgentProxy.getAgent().getLogger().debug(e,"Agent process thrift process() throws exception:{} ",e.getMessage());
        }
        Inspecter.callOriginal();
    }

    public abstract String getMethodName();
}
