package com.calvevo.agent.proxy;

import java.util.ArrayList;
import java.util.List;

/** An exception or error message recorded by a tracer. */
public class ExceptionInfo {
    private final Throwable throwable;
    private final String exceptionClass;
    private final String message;
    private final boolean error;

    public ExceptionInfo(Throwable throwable, boolean error) {
        this.throwable = throwable;
        this.exceptionClass = throwable.getClass().getName();
        this.message = throwable.getMessage();
        this.error = error;
    }

    public ExceptionInfo(String message, boolean error) {
        this.throwable = null;
        this.exceptionClass = null;
        this.message = message;
        this.error = error;
    }

    public boolean hasThrowable() {
        return throwable != null;
    }

    public String getExceptionClass() {
        return exceptionClass;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }

    public List<String> getStacktraceList() {
        List<String> lines = new ArrayList<String>();
        if (throwable != null) {
            for (StackTraceElement element : throwable.getStackTrace()) {
                lines.add(element.toString());
            }
        }
        return lines;
    }
}
