/*
 * Reads the user info stored on the dispatcher's context, runs it through the configured
 * extraction chain, and returns the outcome as a TraceNode label. Unlike the default collector, an
 * empty value or an extraction failure yields a TraceIdChain tagged with the FUNCTION source, and
 * a failure also carries the error type.
 */
package com.calvevo.agent.core.userinfo;

import com.calvevo.agent.collect.trace.ParamKey;
import com.calvevo.agent.collect.trace.ParamSource;
import com.calvevo.agent.collect.trace.TraceIdChain;
import com.calvevo.agent.collect.trace.TraceNode;
import com.calvevo.agent.collect.trace.TraceResult;
import com.calvevo.agent.config.bean.UserInfoRules;
import com.calvevo.agent.core.extract.error.ExtractionError;
import com.calvevo.agent.core.transaction.CustomRequestDispatcher;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

public class FunctionCollector extends AbstractUserInfoCollector<CustomRequestDispatcher> {
    public FunctionCollector(List<UserInfoRules.Process> process) {
        super(new ChainedExtractor(process));
    }

    @Override
    public TraceResult collect(CustomRequestDispatcher requestContext) {
        String label = requestContext.getContext().getUserInfo();
        // Empty input is reported instead of extracted, so the chain never sees an empty label.
        if (StringUtils.isEmpty(label)) {
            return new TraceIdChain(new ParamKey(ParamSource.FUNCTION));
        } else {
            try {
                TraceNode labelItem = new TraceNode();
                labelItem.setLabel(rules.extract(label));
                return labelItem;
            } catch (ExtractionError extractionError) {
                return new TraceIdChain(new ParamKey(ParamSource.FUNCTION, extractionError.errorType()));
            }
        }
    }
}
