/*
 * Runs the extraction rules over the request URI and labels a TraceNode with the result, reporting
 * failures and empty results as TraceIdChains for the URI source.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.ParamKey;
import com.calvevo.agent.collect.trace.ParamSource;
import com.calvevo.agent.collect.trace.TraceIdChain;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.extract.error.ExtractionError;
import com.calvevo.agent.util.StringUtils;
import com.calvevo.api.agent.Request;

import java.util.List;

public class UriCollector extends RequestCollector {
    public UriCollector(List<UserInfoRules.Process> processList) {
        super(processList);
    }

    @Override
    public TraceResult collect(Request request) {
        String uri = null;
        // Unlike the other collectors, extraction comes first and the empty check tests its
        // output. The rules therefore receive whatever getRequestURI returns, and an empty
        // extraction result counts as missing.
        try {
            uri = rules.extract(request.getRequestURI());
        } catch (ExtractionError e) {
            return new TraceIdChain(new ParamKey(ParamSource.URI, e.errorType()));
        }

        if (StringUtils.isEmpty(uri)) {
            return new TraceIdChain(new ParamKey(ParamSource.URI));
        }

        TraceNode node = new TraceNode();
        node.setLabel(uri);
        return node;
    }
}
