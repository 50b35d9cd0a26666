package com.calvevo.api.agent;

/** A response that also knows its content length. */
public abstract class ExtendedResponse implements Response {
    public long getContentLength() {
        return -1;
    }
}
