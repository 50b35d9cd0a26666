/*
 * Finds every value of one named parameter in the raw query string and applies the extraction
 * rules to them. It returns a TraceNode label, or a TraceIdChain tagged QUERY_STRING when nothing
 * usable is found or extraction fails.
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

import java.util.ArrayList;
import java.util.List;

public class QueryStringCollector extends RequestCollector {
    private final String queryParamName;

    public QueryStringCollector(String queryParamName, List<UserInfoRules.Process> processList) {
        super(processList);
        this.queryParamName = queryParamName;
    }

    @Override
    public TraceResult collect(Request request) {
        String queryString = request.getQueryString();
        if (StringUtils.isEmpty(queryString)) {
            return new TraceIdChain(new ParamKey(ParamSource.QUERY_STRING));
        }
        // Splitting is plain text on & and = with no URL decoding, so encoded names and values are
        // compared and extracted exactly as sent.
        String[] params = queryString.split("&");
        List<String> paramList = new ArrayList<String>();
        for (String param : params) {
            String[] paramKeyAndValue = param.split("=");
            // Values containing another = split into three parts and are skipped, as are bare
            // names and empty values; e.g. id=a=b and id= are both ignored.
            if (paramKeyAndValue.length == 2 && queryParamName.equals(paramKeyAndValue[0])
                    && !StringUtils.isEmpty(paramKeyAndValue[1])) {
                paramList.add(paramKeyAndValue[1]);
            }
        }

        if (paramList.size() == 0) {
            return new TraceIdChain(new ParamKey(ParamSource.QUERY_STRING));
        }
        String value;
        // A single match is passed on as it is, while repeats are joined by List.toString, so
        // id=1&id=2 hands "[1, 2]" to the rules.
        if (paramList.size() == 1) {
            value = paramList.get(0);
        } else {
            value = paramList.toString();
        }
        try {
            TraceNode node = new TraceNode();
            node.setLabel(rules.extract(value));
            return node;
        } catch (ExtractionError extractionError) {
            return new TraceIdChain(new ParamKey(ParamSource.QUERY_STRING, extractionError.errorType()));
        }
    }


}
