/*
 * Instruments every implementation of the HttpParams interface so that values set through its
 * setters are also kept in an added map. getIntParameter hands that map to ParamsHolder, where
 * ExternalReporter.collectRequestParams reads it. Each method first records or removes the entry,
 * then runs the original implementation through Inspecter.callOriginal and returns its result
 * unchanged.
 */
package com.zenbevex.agent.plugin.httpclient40;

import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;
import com.calvevo.api.agent.inspect.NewField;

import java.util.HashMap;
import java.util.Map;

@Inspect(originalName = "org.apache.http.params.HttpParams", type = MatchType.Interface)
public class HttpParams {

    /**
     * Added to each instrumented instance. Values are stored boxed and keyed by name, so setting
     * the same name again replaces the earlier value.
     */
    @NewField
    private Map<String, Object> calvevoParams = new HashMap<String, Object>();

    public HttpParams setParameter(String name, Object value) {
        calvevoParams.put(name, value);
        return (HttpParams) Inspecter.callOriginal();
    }

    public boolean removeParameter(String name) {
        calvevoParams.remove(name);
        return (Boolean) Inspecter.callOriginal();
    }

    public HttpParams setLongParameter(String name, long value) {
        calvevoParams.put(name, value);
        return (HttpParams) Inspecter.callOriginal();
    }

    public HttpParams setIntParameter(String name, int value) {
        calvevoParams.put(name, value);
        return (HttpParams) Inspecter.callOriginal();
    }

    public HttpParams setDoubleParameter(String name, double value) {
        calvevoParams.put(name, value);
        return (HttpParams) Inspecter.callOriginal();
    }

    public HttpParams setBooleanParameter(String name, boolean value) {
        calvevoParams.put(name, value);
        return (HttpParams) Inspecter.callOriginal();
    }

    public int getIntParameter(String name, int defaultValue) {
        // hands the recorded parameters to a pending ParamsHolder lookup on this thread
        ParamsHolder.setParams(calvevoParams);
        // The original lookup still runs, so callers get their normal int result.
        return (Integer) Inspecter.callOriginal();
    }

}
