package com.calvevo.agent.collect.action;

import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.tracers.ITracer;

import java.util.Collection;
import java.util.Map;

/** A finished action as it is reported: what the trace record ({@code ActionRecord}) is built from. */
public interface UserInfoView {
    String getAppName();

    AgentConfig getAgentConfig();

    String getActionName();

    String getRequestId();

    String getThreadId();

    String getUrl();

    String getHttpMethod();

    String getQueryString();

    String getClientIp();

    int getStatusCode();

    long getStartTime();

    /** The time the tracers' times are counted from, in milliseconds. */
    long getBaseTime();

    Timer getTimer();

    ITracer getRootTracer();

    Collection<ITracer> getChildTracers();

    Map<String, Object> getCustomParameters();

    Map<String, Object> getExtraParameters();

    Map<String, Object> getHealthData();

    /** The request parameters by group (the group {@code request.parameters.}). */
    Map<String, Map<String, String>> getRequestParameters();

    Map<String, String> getPostParameters();

    Map<String, String> getRequestHeaders();

    Map<String, String> getResponseHeaders();

    Map<String, String> getSession();

    CrossProcessState getCrossProcessState();

    UserState getTransactionState();

    /** The error the action ended with, or null. */
    String getErrorMessage();

    /** The duration of the action. */
    final class Timer {
        private final long durationInNanos;

        public Timer(long durationInNanos) {
            this.durationInNanos = durationInNanos;
        }

        public long getDurationInNanos() {
            return durationInNanos;
        }

        public long getDurationInMillis() {
            return durationInNanos / 1000000L;
        }
    }

    /** The action's place in a cross-application trace. */
    final class CrossProcessState {
        private final String crossProcessData;
        private final String referenceId;
        private final boolean backable;

        public CrossProcessState(String crossProcessData, String referenceId, boolean backable) {
            this.crossProcessData = crossProcessData;
            this.referenceId = referenceId;
            this.backable = backable;
        }

        /** The caller's trace data ({@code c=} of its header), or null. */
        public String getCrossProcessData() {
            return crossProcessData;
        }

        /** The caller's id of this call ({@code e=}), or null. */
        public String getReferenceId() {
            return referenceId;
        }

        public boolean isBackable() {
            return backable;
        }

        public boolean shouldComputeActionMd5() {
            return true;
        }

        public String getActionMd5() {
            return null;
        }
    }

    /** The user of the action, as the user-info rules found it. */
    final class UserState {
        private final TraceResult userInfo;

        public UserState(TraceResult userInfo) {
            this.userInfo = userInfo;
        }

        public TraceResult getUserInfo() {
            return userInfo;
        }
    }
}
