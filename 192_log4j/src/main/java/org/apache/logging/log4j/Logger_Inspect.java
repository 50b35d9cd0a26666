/*
 * Adds a step to the error and fatal overloads of log4j's Logger interface, which the @Inspect
 * annotation matches by interface. Each body first runs Inspecter.callOriginal(), then hands the
 * message text or the throwable to the agent's current traced method as exception info. Any
 * Throwable from that step is caught and written to the agent's own logger at debug level. The
 * methods share no state and need no call order.
 */
package org.apache.logging.log4j;

import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.util.Arrays;

/**
 * @see Logger
 */
@Inspect(
        originalName = "org.apache.logging.log4j.Logger",
        type = MatchType.Interface
)
public class Logger_Inspect {

    /**
     * A null message is skipped before toString(), so nothing is recorded and no
     * NullPointerException reaches the catch block.
     */
    public void error(final Object message) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message.toString());
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failure in the recording step from reaching the code that
            // called the logger, and the message is kept in the debug line.
            AgentProxy.getAgent().getLogger().debug(e, "Logger.error recordExceptionInfo failed, message={}", new Object[]{message});
        }
    }

    /**
     * Only the throwable is recorded and the message is dropped. There is no null check on t, so a
     * null t goes to recordExceptionInfo unchanged.
     */
    public void error(final Object message, final Throwable t) {
        Inspecter.callOriginal();
        try {
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.error recordExceptionInfo failed, message={}, thr={}", new Object[]{message, t});
        }
    }

    public void error(final String message) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.error recordExceptionInfo failed, message={}", new Object[]{message});
        }
    }

    /**
     * Only the raw pattern is recorded, with no parameter substitution. For example,
     * error("id={}", 42) records "id={}".
     */
    public void error(final String message, final Object... params) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message);
            }
        } catch (Throwable e) {
            // Arrays.toString shows the params in the debug line and renders a null array as
            // "null".
            AgentProxy.getAgent().getLogger().debug(e, "Logger.error recordExceptionInfo failed, message={}, params={}", new Object[]{message, Arrays.toString(params)});
        }
    }

    public void error(final String message, final Throwable t) {
        Inspecter.callOriginal();
        try {
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.error recordExceptionInfo failed, message={}, thr={}", new Object[]{message, t});
        }
    }

    /**
     * The fatal overloads are package-private, unlike the public error ones. Each one records the
     * same value as the error overload with the same parameters.
     */
    void fatal(final Object message) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message.toString());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.fatal recordExceptionInfo failed, message={}", new Object[]{message});
        }
    }

    void fatal(final Object message, final Throwable t) {
        Inspecter.callOriginal();
        try {
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.fatal recordExceptionInfo failed, message={}, thr={}", new Object[]{message, t});
        }
    }

    void fatal(final String message) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message);
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.fatal recordExceptionInfo failed, message={}", new Object[]{message});
        }
    }

    /**
     * Calling toString() on the String message gives the same text that the error overload with
     * these parameters records directly.
     */
    void fatal(final String message, final Object... params) {
        Inspecter.callOriginal();
        try {
            if (null != message) {
                AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(message.toString());
            }
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.fatal recordExceptionInfo failed, message={}, params={}", new Object[]{message, Arrays.toString(params)});
        }
    }

    /**
     * As in the other throwable overloads, only t is recorded, and the message appears only if the
     * debug line is written.
     */
    void fatal(final String message, final Throwable t) {
        Inspecter.callOriginal();
        try {
            AgentProxy.getAgent().getTracedMethod().recordExceptionInfo(t);
        } catch (Throwable e) {
            AgentProxy.getAgent().getLogger().debug(e, "Logger.fatal recordExceptionInfo failed, message={}, thr={}", new Object[]{message, t});
        }
    }
}
