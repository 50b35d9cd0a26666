/*
 * Wraps onNext, onError and onCompleted on StreamObserver implementations: each renames the
 * current traced method's metric to GRPC, the runtime class name and the callback name, then runs
 * the original; onError also reports the throwable first.
 */
package io.grpc.stub;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.CalveVo;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.Interface)
public class StreamObserver<V> {

    @Trace
    public void onNext(V value) {
        try {
            // For an implementing class a.B the metric parts are GRPC, a.B, onNext, because
            // getClass gives the runtime class, not StreamObserver.
            AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onNext"});
        } catch (Throwable e) {
            // A failure while naming is only logged at debug level, so the original callback below
            // still runs.
            AgentProxy.getAgent().getLogger().debug(e, "StreamObserver onNext() ERROR : {}", new Object[]{e.getMessage()});
        }
        Inspecter.callOriginal();
    }

    @Trace
    public void onError(Throwable t) {
        try {
            // Reported before the rename, so a failing setMetricName cannot stop the error being
            // noticed.
            CalveVo.noticeError(t);
            AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onError"});
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "StreamObserver onError() ERROR : {}", new Object[]{e.getMessage()});
        }
        Inspecter.callOriginal();
    }

    @Trace
    public void onCompleted() {
        try {
            AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onCompleted"});
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "StreamObserver onCompleted() ERROR : {}", new Object[]{e.getMessage()});
        }
        Inspecter.callOriginal();
    }
}
