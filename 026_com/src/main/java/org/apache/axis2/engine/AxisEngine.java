/*
 * Weaves into Axis2's AxisEngine. receive runs the original code and reports AxisFault errors to
 * the agent before rethrowing. After a successful return it processes client-side response
 * headers. send handles server-side response headers before the original send runs.
 */
package org.apache.axis2.engine;

import com.zenbevex.agent.plugin.axis2.AxisInterceptor;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;

@Inspect
public class AxisEngine {
    @SuppressWarnings("null")
    @Trace(dispatcher = true)
    public  static  Handler.InvocationResponse receive(MessageContext msgContext)
            throws Exception {
        Handler.InvocationResponse ir=null;
        try{
            // callOriginal runs the woven method's own body, and its result is cast back to the
            // declared return type.
            ir= (Handler.InvocationResponse)Inspecter.callOriginal();
        }catch(Exception ex){
            if(ex instanceof AxisFault){
                CalveVo.noticeError(ex);
            }
           throw ex;
        }

        // Only reached when the original call returned normally. A thrown exception skips
        // response-header handling.
        AxisInterceptor.traceClientResponse(msgContext);
        return ir;

    }

    @Trace
    public static void  send(MessageContext msgContext) {
        // Headers are handled first so they are in place before the original send runs.
        AxisInterceptor.traceServerSend(msgContext);
          Inspecter.callOriginal();
    }
}
