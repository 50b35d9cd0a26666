/*
 * Tears down the request's Actions when Undertow finishes the servlet response, before
 * Inspecter.callOriginal runs.
 */
package io.undertow.servlet.spec;

import a.a.a.a.a.ActionAttachments;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import io.undertow.server.HttpServerExchange;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

@Inspect(originalName = "io.undertow.servlet.spec.HttpServletResponseImpl")
public abstract class HttpServletResponseImpl_Inspect implements HttpServletResponse {

    abstract public HttpServerExchange getExchange();
    public void responseDone() {
        try{
            List<Action> actions = (List<Action>)getExchange().getAttachment(ActionAttachments.getActionKey());
            if(actions!=null && actions.size()>0){
                // Iterating a copy lets each Action be removed from the live list without a
                // ConcurrentModificationException; Actions are destroyed in the order they were
                // attached.
                for(Action action : new ArrayList<Action>(actions)){
                    action.requestDestroyed();
                    actions.remove(action);

                }
            }
            // Removing the key means later lookups on this exchange find no Action; if
            // requestDestroyed throws, the remaining Actions are skipped and the key stays.
            getExchange().removeAttachment(ActionAttachments.getActionKey());
        }catch (Exception e){
            AgentProxy.getAgent().getLogger().debug("Found exception responseDone {}",e);
        }
        Inspecter.callOriginal();
    }
}
