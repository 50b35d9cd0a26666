/*
 * Takes the user info already stored on the dispatcher's context and returns it unchanged as a
 * TraceNode label, or the shared empty result when none is set.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.EmptyTraceResult;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.util.StringUtils;

public class DefaultUserInfoCollector extends AbstractUserInfoCollector<CustomRequestDispatcher> {

    protected DefaultUserInfoCollector() {
        // NullExtractor is passed because collect never applies the rules; the label is used as it
        // is.
        super(NullExtractor.INSTANCE);
    }

    @Override
    public TraceResult collect(CustomRequestDispatcher requestDispatcher) {
        String label = requestDispatcher.getContext().getUserInfo();
        if (StringUtils.isEmpty(label)) {
            return EmptyTraceResult.INSTANCE;
        }
        TraceNode node = new TraceNode();
        node.setLabel(label);
        return node;
    }
}
