package com.calvevo.api.agent;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.RumMetadata;
import com.calvevo.agent.proxy.RumRenderException;

import java.util.Map;

/** The agent's public API: static calls that hand on to the running agent. */
public final class CalveVo {
    private CalveVo() {
    }

    public static Agent getAgent() {
        return AgentProxy.getAgent();
    }

    public static TracedMethod getTracedMethod() {
        return AgentProxy.getAgent().getTracedMethod();
    }

    public static void noticeError(Throwable throwable, Map<String, Object> customParameters) {
        AgentProxy.publicApi.noticeError(throwable, customParameters);
    }

    public static void noticeError(Throwable throwable) {
        AgentProxy.publicApi.noticeError(throwable);
    }

    public static void noticeError(String message, Map<String, Object> customParameters) {
        AgentProxy.publicApi.noticeError(message, customParameters);
    }

    public static void noticeError(String message) {
        AgentProxy.publicApi.noticeError(message);
    }

    public static void noticeExternalError(Throwable throwable, Map<String, Object> params) {
        AgentProxy.publicApi.noticeExternalError(throwable, params);
    }

    public static void noticeExternalError(Throwable throwable) {
        AgentProxy.publicApi.noticeExternalError(throwable);
    }

    public static void addCustomParameter(String key, Object value) {
        AgentProxy.publicApi.addCustomParameter(key, value);
    }

    public static void setActionName(String category, String name) {
        AgentProxy.publicApi.setActionName(category, name);
    }

    public static void ignoreAction() {
        AgentProxy.publicApi.ignoreAction();
    }

    public static void setRequestAndResponse(Request request, Response response) {
        AgentProxy.publicApi.setRequestAndResponse(request, response);
    }

    public static void setAppServerPort(int port) {
        AgentProxy.publicApi.setAppServerPort(port);
    }

    public static void incrementCounter(String name) {
        AgentProxy.getAgent().getMetricAggregator().incrementCounter(name);
    }

    public static RumMetadata<byte[], Integer> renderRUMScript(int offset, int length, byte[] content) throws RumRenderException {
        return AgentProxy.publicApi.renderRUMScript(offset, length, content);
    }

    public static RumMetadata<char[], Integer> renderRUMScript(int offset, int length, char[] content) throws RumRenderException {
        return AgentProxy.publicApi.renderRUMScript(offset, length, content);
    }

    public static RumMetadata<String, Integer> renderRUMScript(int offset, int length, String content) throws RumRenderException {
        return AgentProxy.publicApi.renderRUMScript(offset, length, content);
    }
}
