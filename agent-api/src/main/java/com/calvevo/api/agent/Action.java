package com.calvevo.api.agent;

import java.util.Map;

/** The action (transaction) running on this thread. */
public interface Action {
    boolean setActionName(ActionNamePriority namePriority, boolean override, String category, String... parts);

    TracedMethod getTracedMethod();

    void ignore();

    Token getToken();

    Segment startSegment(String segmentName, String className, String methodName);

    Segment startSegment(String category, String segmentName, String className, String methodName);

    void setWebRequest(Request request);

    void setWebResponse(Response response);

    boolean isWebRequestSet();

    boolean isWebResponseSet();

    void convertToWebAction();

    void addOutResponseHeaders();

    void markResponseSent();

    void provideHeaders(InHeaders headers);

    String getRequestMetadata();

    void processRequestMetadata(String requestMetadata);

    String getResponseMetadata();

    void processResponseMetadata(String responseMetadata);

    Map<String, Object> getAgentAttributes();

    /** Reads the request's parameters and cookies into the action now. */
    void fillRequest();

    String getTransactionId();

    String getApplicationId();
}
