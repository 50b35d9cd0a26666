/*
 * Reads one named response header, applies the configured extraction rules to a non-empty value,
 * and returns it as a TraceNode label. A missing or empty header, or an extraction failure, gives
 * a TraceIdChain for the RESPONSE_HEADER source, and the failure case carries the error type.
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
import com.calvevo.api.agent.Response;

import java.util.List;

public class ResponseHeaderCollector extends ResponseCollector {
    private final String headerName;

    public ResponseHeaderCollector(String headerName,List<UserInfoRules.Process> processList) {
        super(processList);
        this.headerName = headerName;
    }

    @Override
    public TraceResult collect(Response response) {
        String label =  response.getResponseHeader(headerName);
        // The empty check runs before extraction, so the rules see only non-empty header text.
        if(StringUtils.isEmpty(label)){
            return new TraceIdChain(new ParamKey(ParamSource.RESPONSE_HEADER));
        }else {
            try {
                TraceNode labelItem = new TraceNode();
                labelItem.setLabel(rules.extract(label));
                return labelItem;
            } catch (ExtractionError extractionError) {
                return new TraceIdChain(new ParamKey(ParamSource.RESPONSE_HEADER, extractionError.errorType()));
            }
        }
    }

}
