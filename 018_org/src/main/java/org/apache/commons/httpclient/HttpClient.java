/*
 * Wraps executeMethod so failed calls are reported: the result of Inspecter.callOriginal is the
 * status code, codes of 400 and up other than 401 go to reportHttpError, and a thrown exception is
 * reported without a code and rethrown.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_0.HttpClient3Metrics;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

@Inspect(type = MatchType.ExactClass,originalName = "org.apache.commons.httpclient.HttpClient")
public class HttpClient {
    public int executeMethod(HostConfiguration hostconfig, HttpMethod method, HttpState state) throws Exception{
        try{
            int code =(Integer)Inspecter.callOriginal();
            if(code < 400 || code == 401){
                return code;
            }
            HttpClient3Metrics.reportHttpError(method, null,  code);
            return code;
        }catch (Exception e){
            HttpClient3Metrics.reportHttpError(method, e, null);
            throw e;
        }
    }
}
