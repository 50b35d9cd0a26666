/*
 * Adds agent tracing to log4j Category's error and fatal methods, the class named in the Inspect
 * annotation. After Inspecter.callOriginal(), each method records either the message text or the
 * throwable as exception info on the agent's current traced method. Any Throwable from recording
 * is caught and logged at debug level rather than passed to the application's logging call.
 */
package org.apache.log4j;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

@Inspect(originalName = "org.apache.log4j.Category")
public class Category_Inspect {

    public void error(Object message) {
        Inspecter.callOriginal();
        try {
            // A null message records nothing, which also avoids calling toString on null.
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message.toString());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Category.error recordExceptionInfo failed, message={}", message);
        }
    }

    public void error(Object message, Throwable t) {
        Inspecter.callOriginal();
        try {
            // Only the throwable is recorded; the message appears just in the debug line, and t is
            // passed on even if null.
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Category.error recordExceptionInfo failed, message={}, thr={}", message, t);
        }
    }

    public void fatal(Object message) {
        Inspecter.callOriginal();
        try {
            // Same null rule as error(Object).
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message.toString());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Category.fatal recordExceptionInfo failed, message={}", message);
        }
    }

    public void fatal(Object message, Throwable t) {
        Inspecter.callOriginal();
        try {
            // As in error(Object, Throwable), only t is recorded.
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Category.fatal recordExceptionInfo failed, message={}, thr={}", message, t);
        }
    }
}
