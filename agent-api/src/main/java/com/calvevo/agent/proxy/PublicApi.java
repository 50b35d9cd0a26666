package com.calvevo.agent.proxy;

import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Map;

/** What {@link com.calvevo.api.agent.CalveVo} hands on to the agent. */
public interface PublicApi {
    void noticeError(Throwable throwable, Map<String, Object> customParameters);

    void noticeError(Throwable throwable);

    void noticeError(String message, Map<String, Object> customParameters);

    void noticeError(String message);

    void noticeExternalError(Throwable exception, Map<String, Object> params);

    void noticeExternalError(Throwable exception);

    void noticeException(Throwable exception);

    void noticeException(String exception);

    void addCustomParameter(String key, Object value);

    void setActionName(String category, String name);

    void ignoreAction();

    void setRequestAndResponse(Request request, Response response);

    RumMetadata<byte[], Integer> renderRUMScript(int offset, int length, byte[] content) throws RumRenderException;

    RumMetadata<char[], Integer> renderRUMScript(int offset, int length, char[] content) throws RumRenderException;

    RumMetadata<String, Integer> renderRUMScript(int offset, int length, String content) throws RumRenderException;

    void setAppServerPort(int port);

    void setServerInfo(String serverName, String serverVersion);

    void setInstanceName(String name);

    void setAppFrameworkPort(int port);

    void setFrameworkInfo(String frameworkName, String frameworkVersion);
}
