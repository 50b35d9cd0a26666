/*
 * Adapts collectors that read from the response. The final dispatcher-typed collect passes the
 * dispatcher's response to the Response overload that subclasses implement.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.api.agent.Response;

import java.util.List;

public abstract class ResponseCollector extends AbstractUserInfoCollector<CustomRequestDispatcher> {
    protected ResponseCollector(List<UserInfoRules.Process> processList) {
        super(processList);
    }

    @Override
    public final TraceResult collect(CustomRequestDispatcher requestDispatcher) {
        // Because this method is final, subclasses only ever see the response and never the
        // dispatcher.
        return collect(requestDispatcher.getResponse());

    }

    public abstract TraceResult collect(Response response);
}
