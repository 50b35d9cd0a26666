/*
 * Creates one monitoring Action per servlet request and stores it on the Undertow exchange under a
 * single shared list-valued attachment key. The request hooks read the first Action from that
 * list, and the response-done hook destroys and removes it.
 */
package a.a.a.a.a;

import com.calvevo.agent.proxy.Action;
import com.calvevo.agent.proxy.AgentProxy;

import io.undertow.server.HttpServerExchange;
import io.undertow.servlet.handlers.ServletRequestContext;
import io.undertow.servlet.spec.HttpServletRequestImpl;
import io.undertow.servlet.spec.HttpServletResponseImpl;
import io.undertow.util.AttachmentKey;
import io.undertow.util.AttachmentList;

public class ActionAttachments {
    /**
     * The key is list-valued, so each call to attachAction appends another Action, while readers
     * elsewhere use only element 0.
     */
    private static AttachmentKey<AttachmentList<Action>> actionKey = AttachmentKey.createList(Action.class);

    public static AttachmentKey<AttachmentList<Action>> getActionKey(){
        return actionKey;
    }

    public static void attachAction(HttpServerExchange exchange,ServletRequestContext servletRequestContext){
        // Uses the original servlet request and response held by the context rather than the
        // current ones.
        HttpServletRequestImpl request = servletRequestContext.getOriginalRequest();
        HttpServletResponseImpl response = servletRequestContext.getOriginalResponse();
        RequestAdapter requestAdapter = new RequestAdapter(request);
        ResponseAdapter responseAdapter = new ResponseAdapter(response);
        Action action = AgentProxy.getAgent().getAction(true);
        action.requestInitialized(requestAdapter, responseAdapter);

        exchange.addToAttachmentList(getActionKey(), action);
        AgentProxy.getAgent().getLogger().debug("dispatchRequest path {} put the action {} into request servletContext {}",request.getRequestURI(),action,request.getServletContext());
    }
}
