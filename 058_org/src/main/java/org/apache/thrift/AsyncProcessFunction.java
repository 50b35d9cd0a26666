/*
 * Instruments asynchronous Thrift server handlers: each start call is traced as a web dispatch,
 * then named after the handler function class and its Thrift method before the original body runs.
 */
package org.apache.thrift;

import com.calvevo.api.agent.ActionNamePriority;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import org.apache.thrift.async.AsyncMethodCallback;

@Inspect(type = MatchType.BaseClass)
public abstract class AsyncProcessFunction<I, T, R> {

    @Trace(dispatcher = true, actionType = "web")
    public void start(I iface, T args, AsyncMethodCallback<R> resultHandler) throws org.apache.thrift.TException {
        // This naming is not wrapped in a try, so a failure here leaves start before the original
        // body is reached.
        CalveVo.getAgent().getAction().setActionName(
                ActionNamePriority.FRAMEWORK_HIGH,
                true,
                "Thrift",
                getClass().getName(),
                getMethodName()
        );
        Inspecter.callOriginal();
    }

    public abstract String getMethodName();
}
