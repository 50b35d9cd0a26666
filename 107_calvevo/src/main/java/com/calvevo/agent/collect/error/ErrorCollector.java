package com.calvevo.agent.collect.error;

import com.calvevo.agent.Agent;
import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ErrorSource;
import com.calvevo.agent.tracers.ITracer;

import java.util.Map;

/**
 * Records the errors the application and the instrumentation report on the current action, which
 * sends them with its report (on its current tracer, as the trace's error); an error outside any action is only logged.
 */
public class ErrorCollector {

    /** Records the exception and its attributes on the current action. */
    public static void noticeThrowable(Throwable throwable, Map<String, Object> attributes) {
        Action action = current(throwable);
        if (action != null) {
            action.setError(throwable, ErrorSource.API);
            action.getErrorAttributes().putAll(attributes);
            trace(action, throwable, null, attributes);
        }
    }

    /** Records the error message and its attributes on the current action. */
    public static void noticeMessage(String message, Map<String, Object> attributes) {
        Action action = current(message);
        if (action != null) {
            action.setError(message, ErrorSource.API);
            action.getErrorAttributes().putAll(attributes);
            trace(action, null, message, attributes);
        }
    }

    /** Records an error message (an HTTP error the instrumentation saw) with its attributes. */
    public void reportError(String message, Map<String, String> attributes) {
        Action action = current(message);
        if (action != null) {
            action.setError(message, ErrorSource.API);
            action.getErrorAttributes().putAll(attributes);
            trace(action, null, message, attributes);
        }
    }

    /** Records the error on the action's current tracer for the trace: an exception flagged as error, its attributes in the tracer's data. */
    private static void trace(Action action, Throwable throwable, String message, Map<String, ?> attributes) {
        ITracer tracer = action.getContext().getCurrentTracer();
        if (tracer == null) {
            return;
        }
        if (throwable != null) {
            tracer.recordExceptionInfo(throwable);
        } else {
            tracer.recordExceptionInfo(message);
        }
        for (Map.Entry<String, ?> attribute : attributes.entrySet()) {
            tracer.recordBusinessID(attribute.getKey(), String.valueOf(attribute.getValue()));
        }
    }

    private static Action current(Object error) {
        Action action = Action.getCurrent(false);
        if (action == null) {
            Agent.logger.info("Error outside any action, not recorded: {}", error);
        }
        return action;
    }
}
