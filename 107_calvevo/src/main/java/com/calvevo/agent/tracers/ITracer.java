package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.ActionActivity;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.ExitTracer;
import com.calvevo.agent.proxy.external.TraceSegmentType;

import java.util.List;
import java.util.Map;

/** A traced method of an action: its times, names, parameters, exceptions and place in the tracer tree. */
public interface ITracer extends ExitTracer, TimedItem {
    ActionActivity getActionActivity();

    void setActionActivity(ActionActivity actionActivity);

    ITracer getParentTracer();

    void setParentTracer(ITracer parentTracer);

    /** Told by a child when it finishes. */
    void childTracerFinished(ITracer child);

    int getChildCount();

    boolean isParent();

    boolean isLeaf();

    boolean isAsync();

    boolean isChildHasStackTrace();

    int getSpanId();

    int getParentSpanId();

    ClassMethodSignature getClassMethodSignature();

    long getStartTime();

    long getStartTimeInMilliseconds();

    long getEndTime();

    long getEndTimeInMilliseconds();

    long getRunningDurationInNanos();

    void markFinishTime();

    String getActionSegmentName();

    String getActionSegmentUri();

    TraceSegmentType getActionTraceSegmentType();

    void setNamingFormat(ActionNamePriority namePriority, String metricName);

    void removeParameters(String key);

    Map<String, String> getBusinessData();

    void recordBusinessID(String businessId, String bizData);

    List<ExceptionInfo> getExceptionInfos();
}
