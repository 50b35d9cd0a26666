package com.calvevo.agent.proxy;

/** The real-user-monitoring script could not be put into a page. */
public class RumRenderException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RumRenderException(String message) {
        super(message);
    }
}
