/*
 * Adapts collectors that only need the request. The dispatcher-typed collect forwards the
 * dispatcher's request to the Request overload that each subclass implements.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.api.agent.Request;

import java.util.List;

public abstract class RequestCollector extends AbstractUserInfoCollector<CustomRequestDispatcher> {
    protected RequestCollector(List<UserInfoRules.Process> processList) {
        super(processList);
    }

    @Override
    public final TraceResult collect(CustomRequestDispatcher requestDispatcher) {
        // Because this method is final, subclasses cannot skip this unwrapping and only ever
        // receive the request.
        return collect(requestDispatcher.getRequest());
    }

    public abstract TraceResult collect(Request request);
}
