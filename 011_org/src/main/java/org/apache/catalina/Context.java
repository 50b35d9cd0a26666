/*
 * Hooks a context's request init and destroy events: each runs the original method through
 * Inspecter, then records in the thread's flag whether a destroy event is still owed, true after
 * init and false after destroy.
 */
package org.apache.catalina;

import com.zenbevex.agent.plugin.tomcat_request_listener.RequestListenerDestoryHolder;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import javax.servlet.ServletRequest;

@Inspect(type = MatchType.Interface)
public abstract class Context {

    public boolean fireRequestInitEvent(ServletRequest request) {
        try {
            return (Boolean) Inspecter.callOriginal();
        } finally {
            // Set in finally, so the flag is marked even when the original init call throws.
            RequestListenerDestoryHolder.requestDestroyedNeeded.set(Boolean.valueOf(true));
        }
    }

    public boolean fireRequestDestroyEvent(ServletRequest request) {
        try {
            return (Boolean) Inspecter.callOriginal();
        } finally {
            RequestListenerDestoryHolder.requestDestroyedNeeded.set(Boolean.valueOf(false));
        }
    }

}
