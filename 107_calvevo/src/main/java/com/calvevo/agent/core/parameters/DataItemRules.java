/*
 * Mutable rule holder for one application, listing post parameter names, request and response
 * header names, and session rules. DataItemRulesService fills it from JSON with JSON.parseObject
 * and keeps one instance per application name.
 */
package com.calvevo.agent.core.parameters;

import java.util.List;

public class DataItemRules {

    /**
     * No field is initialised, so any list left out of the parsed JSON stays null, and readers
     * must check for that.
     */
    private List<String>    postParam;

    private List<String>    requestHeader;

    private List<String>    responseHeader;

    private List<SessionRule> session;

    public List<String> getPostParam() {
        return postParam;
    }

    public void setPostParam(List<String> postParam) {
        this.postParam = postParam;
    }

    public List<String> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(List<String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public List<SessionRule> getSession() {
        return session;
    }

    public void setSession(List<SessionRule> session) {
        this.session = session;
    }

    public List<String> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(List<String> responseHeader) {
        this.responseHeader = responseHeader;
    }

    @Override
    public String toString() {
        return "DataItemRules{" +
                "postParam=" + postParam +
                ", requestHeader=" + requestHeader +
                ", responseHeader=" + responseHeader +
                ", session=" + session +
                '}';
    }
}
