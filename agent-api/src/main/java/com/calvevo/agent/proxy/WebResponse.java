package com.calvevo.agent.proxy;

import com.calvevo.api.agent.Response;

/** What an action knows of its web response. */
public interface WebResponse {
    Response getResponse();

    int getStatus();

    String getStatusMessage();

    void setStatus(int status);

    void setStatusMessage(String message);
}
