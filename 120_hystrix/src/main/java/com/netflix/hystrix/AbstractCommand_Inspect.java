package com.netflix.hystrix;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.InspectAllConstructors;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;
import com.zenbevex.agent.plugin.hystrix.CommandToken;

/**
 * Weave of AbstractCommand: takes a token of the caller's action when a command is created, so that
 * run, construct and the fallbacks can link to it on the Hystrix thread.
 */
@Inspect(type = MatchType.BaseClass, originalName = "com.netflix.hystrix.AbstractCommand")
public abstract class AbstractCommand_Inspect<R> {

    @NewField
    public CommandToken commandToken;

    @InspectAllConstructors
    public AbstractCommand_Inspect() {
        try {
            Action action = AgentProxy.getAgent().getAction(false);
            if (action != null && action.isStarted()) {
                commandToken = new CommandToken(action.getToken());
            }
        } catch (Throwable t) {
            AgentProxy.getAgent().getLogger().debug("AbstractCommand token error", t);
        }
    }

    public boolean isResponseTimedOut() {
        return (Boolean) Inspecter.callOriginal();
    }
}
