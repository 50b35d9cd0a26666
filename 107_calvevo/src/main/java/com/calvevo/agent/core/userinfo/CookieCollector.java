/*
 * Reads the configured cookie from the request, runs its value through the extraction rules, and
 * returns the result as a TraceNode label. A missing or empty cookie yields a TraceIdChain keyed
 * by the COOKIE source, and an extraction failure yields the same kind of chain with the error
 * type attached.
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

public class CookieCollector extends RequestCollector {
    private final String cookieName;

    public CookieCollector(String param,List<UserInfoRules.Process> processList) {
        super(processList);
        this.cookieName = param;
    }

    @Override
    public TraceResult collect(Request request) {
        String label =  request.getCookieValue(cookieName);
        // Empty values skip extraction entirely, so the rules only ever see non-empty cookie text.
        if(StringUtils.isEmpty(label)){
            return new TraceIdChain(new ParamKey(ParamSource.COOKIE));
        }else {
            try {
                TraceNode labelItem = new TraceNode();
                labelItem.setLabel(rules.extract(label));
                return labelItem;
            } catch (ExtractionError extractionError) {
                return new TraceIdChain(new ParamKey(ParamSource.COOKIE, extractionError.errorType()));
            }
        }
    }

}
