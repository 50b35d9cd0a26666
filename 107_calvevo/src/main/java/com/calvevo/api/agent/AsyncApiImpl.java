package com.calvevo.api.agent;

import com.calvevo.agent.collect.action.Action;
import com.calvevo.agent.collect.action.ErrorSource;
import com.calvevo.agent.collect.action.Token;
import com.calvevo.agent.proxy.AsyncApi;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.tracers.ITracer;

/**
 * Follows the action of a suspended request: the action waits under the request's key (a token the async
 * service keeps) until the key completes or errors, or {@code async_timeout} seconds pass; a resumed
 * dispatch joins it.
 */
public class AsyncApiImpl implements AsyncApi {

    @Override
    public void suspendAsync(Object asyncContext) {
        Action action = Action.getCurrent(false);
        if (action != null && AgentServices.getAsyncService().getAsyncActivity(asyncContext) == null) {
            action.registerAsyncActivity(asyncContext);
        }
    }

    @Override
    public com.calvevo.agent.proxy.Action resumeAsync(Object asyncContext) {
        Token token = AgentServices.getAsyncService().getAsyncActivity(asyncContext);
        return token != null && token.link() ? token.getAction() : null;
    }

    @Override
    public void completeAsync(Object asyncContext) {
        AgentServices.getAsyncService().ignoreIfUnstartedAsyncContext(asyncContext);
    }

    @Override
    public void errorAsync(Object asyncContext, Throwable throwable) {
        Token token = AgentServices.getAsyncService().getAsyncActivity(asyncContext);
        Action action = token == null ? null : token.getAction();
        if (action != null && throwable != null) {
            action.setError(throwable, ErrorSource.TRACER);
        }
        completeAsync(asyncContext);
    }

    @Override
    public void finishRootTracer() {
        Action action = Action.getCurrent(false);
        ITracer root = action == null ? null : action.getActionActivity().getRootTracer();
        if (root != null) {
            root.finish(0, null);
        }
    }
}
