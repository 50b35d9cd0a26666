package com.calvevo.agent.proxy;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The agent's calls for its own instrumentation modules. */
public interface PrivateApi {
    void addCustomAttribute(String key, Object value);

    void setAppServerPort(int port);

    void setServerInfo(String dispatcher, String displayVersion);

    void setServerInfo(String osName);

    Closeable addSampler(Runnable sampler, int period, TimeUnit timeUnit);

    void reportHTTPError(String message, int code, String url);

    void reportException(Throwable throwable);

    Object getFieldValue(Object target, String fieldName);

    String getDeclaringClassName(Object proxiedMethod);

    boolean checkLogTrackEnable();

    void addContainerVersionFilter(String filterSign);

    /**
     * The names of the session attributes the web modules capture: those that the agent's data-item and
     * user-info rules name (the agent answers them); none in the no-op bridge.
     */
    default List<String> getSessionKeys() {
        return Collections.emptyList();
    }
}
