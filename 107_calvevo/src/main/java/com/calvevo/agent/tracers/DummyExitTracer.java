/*
 * Provides a per-thread placeholder tracer that records nothing and whose one job is to close out
 * the thread's action once every caller that obtained it has finished. Callers fetch the thread's
 * shared instance through get(), which raises a use counter. Each finish(...) or invoke(...) call
 * lowers that counter through checkActionFinish. When the counter reaches zero or below, the
 * thread's current action is cleared if it is a root activity or has no dispatcher, and the
 * thread-local slot is dropped so the next get() starts from a fresh instance. Every other ITracer
 * method is a no-op returning null, false, zero, -1 or an empty value.
 */
package com.calvevo.agent.tracers;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ActionActivity;
import com.calvevo.agent.collect.action.EmptyActionActivity;
import com.calvevo.agent.collect.action.RootActionActivity;
import com.calvevo.agent.collect.trace.ActionSegment;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.proxy.ActionNamePriority;
import com.calvevo.agent.proxy.ExceptionInfo;
import com.calvevo.agent.proxy.TracedMethod;
import com.calvevo.agent.proxy.external.TraceSegmentType;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.OutHeaders;
import com.calvevo.api.agent.datastore.ExternalParameters;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DummyExitTracer implements ITracer {

    /**
     * Holds one instance per thread, created lazily on the first get(). The counter is reached
     * only through local.get(), so each thread reads and writes only its own copy.
     */
    private static final ThreadLocal<DummyExitTracer> local = new ThreadLocal<DummyExitTracer>() {
        @Override
        protected DummyExitTracer initialValue() {
            return new DummyExitTracer();
        }
    };
    /**
     * Counts get() calls on this thread not yet matched by a finish or invoke. For example, two
     * get() calls give 2, the first finish drops it to 1 with no effect, and only the second
     * brings it to 0 and releases the action.
     */
    private volatile int counter = 0;

    /**
     * Private, so instances come only from the thread-local's initialValue.
     */
    private DummyExitTracer() {

    }

    /**
     * Returns the calling thread's instance after incrementing its counter. Every get() must
     * therefore be paired with one finish(...) or invoke(...) call before the action is released.
     */
    public static DummyExitTracer get() {
        final DummyExitTracer tracer = local.get();
        tracer.counter++;
        return tracer;
    }

    /**
     * Works on the thread-local instance rather than on this, so it acts on the calling thread's
     * state. If the slot was already removed, local.get() creates a new instance at 0, and the
     * decrement to -1 still counts as finished.
     */
    private void checkActionFinish() {
        final DummyExitTracer tracer = local.get();
        tracer.counter--;
        if (tracer.counter <= 0) {
            final Action  action = Action.getAction(false );
            // Clears only a root activity or an action with no dispatcher; any other action stays
            // attached to the thread, and a null action is skipped.
            if (action != null && (action instanceof RootActionActivity || action.getDispatcher() ==null)) {
                Action.clearAction();
            }
            // Removing the slot resets the count for this thread, because the next get() builds a
            // new instance starting at 0.
            local.remove();
        }

    }

    /**
     * When used as a proxy invocation handler, each proxied call counts as one finish and returns
     * null.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        checkActionFinish();
        return null;
    }

    public TracedMethod getParentTracedMethod() {
        return null;
    }

    @Override
    public void setRollupMetricNames(String... strings) {

    }

    @Override
    public void setMetricNameFormatInfo(String s, String s1, String s2) {

    }

    public void addExclusiveRollupMetricName(String... strings) {

    }

    @Override
    public void nameAction(ActionNamePriority actionNamePriority) {

    }

    @Override
    public boolean isMetricProducer() {
        return false;
    }

    @Override
    public void setCustomMetricPrefix(String s) {

    }

    public void setTrackChildThreads(boolean b) {

    }

    @Override
    public boolean trackChildThreads() {
        return false;
    }

    @Override
    public void addParameters(String key, Object value) {

    }

    @Override
    public void setParametersWithJsonValue(String key, String value) {

    }

    @Override
    public void removeParameters(String key) {

    }

    @Override
    public Object getParameter(String key) {
        return null;
    }

    @Override
    public boolean isChildHasStackTrace() {
        return false;
    }

    @Override
    public void childTracerFinished(ITracer tracer) {

    }

    @Override
    public ITracer getParentTracer() {
        return null;
    }

    @Override
    public void setParentTracer(ITracer tracer) {

    }

    @Override
    public boolean isParent() {
        return false;
    }

    @Override
    public ClassMethodSignature getClassMethodSignature() {
        return null;
    }

    @Override
    public boolean isActionSegment() {
        return false;
    }

    @Override
    public ActionSegment getActionSegment(AgentConfig config, long actionStartTime, ActionSegment actionTraceSegment) {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void removeActionSegment() {

    }

    @Override
    public void setActionActivity(ActionActivity actionActivity) {

    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public Map<String, String> getBusinessData() {
        return null;
    }

    @Override
    public TraceSegmentType getActionTraceSegmentType() {
        return null;
    }

    @Override
    public void markFinishTime() {

    }

    /**
     * Both span ids are -1 because this tracer assigns no span.
     */
    @Override
    public int getParentSpanId() {
        return -1;
    }

    @Override
    public int getSpanId() {
        return -1;
    }

    public String getExternalURI() {
        return "";
    }

    public void readInboundResponseHeaders(InHeaders inHeaders) {

    }

    @Override
    public void recordExceptionInfo(Throwable throwable) {

    }
    @Override
	public void recordExceptionInfo(String message) {
		
	}
    
	@Override
	public List<ExceptionInfo> getExceptionInfos() {
		// Returns an empty list, unlike the null from getParameters, so callers can iterate the
		// result directly.
		return Collections.emptyList();
	}

    public void setSegmentType(TraceSegmentType type) {

    }

    public void incrementAffectedRow() {

    }

    public void startRecordAffectedRow() {

    }

    @Override
    public void setNamingFormat(ActionNamePriority namePriority, String metricName) {

    }

    @Override
    public ActionActivity getActionActivity() {
        // Returns the shared empty activity instead of null, so callers chaining on the activity
        // receive an object.
        return EmptyActionActivity.INSTANCE;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getStartTimeInMilliseconds() {
        return 0;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    @Override
    public long getEndTimeInMilliseconds() {
        return 0;
    }

    @Override
    public long getDurationInMilliseconds() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getExclusiveDuration() {
        return 0;
    }

    @Override
    public long getRunningDurationInNanos() {
        return 0;
    }

    @Override
    public String getMetricName() {
        return null;
    }

    @Override
    public String getMetricNameAsString() {
        // Returns an empty string, whereas getMetricName returns null for the same missing name.
        return "";
    }

    @Override
    public String getActionSegmentName() {
        return null;
    }

    @Override
    public String getActionSegmentUri() {
        return null;
    }

    @Override
    public Map<String, Object> getParameters() {
        return null;
    }

    @Override
    public void setMetricName(String... metricNameParts) {

    }

    public void setMetricNameWithURI(String s, String... strings) {

    }

    public void addRollupMetricName(String... strings) {

    }

    @Override
    public void addOutboundRequestHeaders(OutHeaders outHeaders) {

    }

    @Override
    public void recordBusinessID(String businessId, String bizData) {

    }

    public void noticeExternalError(Throwable throwable, Map<String, Object> map) {

    }

    public void reportAsDataPoolTrace() {

    }

    @Override
    public void reportAsExternal(ExternalParameters externalParameters) {

    }

    /**
     * Both finish variants ignore the opcode, return value and throwable; each one only counts
     * down toward releasing the action.
     */
    @Override
    public void finish(int opcode, Object returnValue) {
        checkActionFinish();
    }

    @Override
    public void finish(Throwable throwable) {
        checkActionFinish();
    }
}
