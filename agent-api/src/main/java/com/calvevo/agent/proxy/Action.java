package com.calvevo.agent.proxy;

import com.calvevo.api.agent.ApplicationNamePriority;
import com.calvevo.api.agent.InHeaders;
import com.calvevo.api.agent.Request;
import com.calvevo.api.agent.Response;

import java.util.Map;

/** The bridge's action: the API's, with what the server and client modules need. */
public interface Action extends com.calvevo.api.agent.Action {
    @Override
    TracedMethod getTracedMethod();

    @Override
    Token getToken();

    boolean setActionName(ActionNamePriority namePriority, boolean override, String category, String... parts);

    void requestInitialized(Request request, Response response);

    void requestDestroyed();

    void setWebRequest(Request request, boolean override);

    WebResponse getWebResponse();

    TransactionState getTransactionState();

    @SuppressWarnings("rawtypes")
    Map getExternalUrlParams();

    void saveMessageParameters(Map<String, ?> parameters);

    /** Marks the request parameters as read; false if they already were. */
    boolean settingRequestParametersFilledFlag();

    void saveRequestParameters(Map<String, String[]> parameters);

    /** Marks the request cookies as read; false if they already were. */
    boolean settingRequestCookiesFilledFlag();

    void saveRequestCookies(Map<String, String> cookies);

    Map<Object, Object> getCustomAttributes();

    String getGuid();

    /** The ResultSet a statement returned (an Object: the API on the bootstrap loader names no java.sql type). */
    void recordResultSet(Object resultSet);

    void setApplicationName(ApplicationNamePriority priority, String appName);

    boolean isAutoAppNamingEnabled();

    void setContextPath(String contextPath);

    boolean registerAsyncActivity(Object activityContext);

    /** The response status is read when the action's first activity ends, not at requestDestroyed. */
    void markResponseAtActionActivityEnd();

    boolean isStarted();

    boolean isEmpty();

    /** Whether an answer can go back to the caller (no X-Calvevo-Data where it can't). */
    void canBack(boolean canBack);

    void finish();
}
