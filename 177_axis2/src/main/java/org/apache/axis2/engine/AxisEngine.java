/*
 * Wraps Axis2 message receive and send in traces. receive is traced as a dispatcher and reports
 * AxisFault failures to the agent.
 */
package org.apache.axis2.engine;

import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;

@Inspect
public class AxisEngine {

    @Trace(dispatcher = true)
    public static Handler.InvocationResponse receive(MessageContext msgContext) throws Exception {
        try {
            return (Handler.InvocationResponse) Inspecter.callOriginal();
        } catch (Exception e) {
            // Only AxisFault is reported; every exception, reported or not, is rethrown unchanged.
            if (e instanceof AxisFault) {
                CalveVo.noticeError(e);
            }
            throw e;
        }
    }

    @Trace
    public static void send(MessageContext msgContext) {
        Inspecter.callOriginal();
    }

}
