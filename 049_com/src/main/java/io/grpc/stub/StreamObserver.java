/*
 * Inspection template matched against implementations of the gRPC StreamObserver interface. Each
 * traced callback sets the metric name from GRPC, the implementing class and the callback name,
 * then runs the original body through Inspecter.callOriginal.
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
    AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onNext"});
    Inspecter.callOriginal();
  }

  @Trace
  public void onError(Throwable t) {
    // The error is recorded before the metric is named and before the original handler runs.
    CalveVo.noticeError(t);
    AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onError"});
    Inspecter.callOriginal();
  }

  @Trace
  public void onCompleted() {
    AgentProxy.getAgent().getTracedMethod().setMetricName(new String[]{"GRPC", getClass().getName(), "onCompleted"});
    Inspecter.callOriginal();
  }

}
