/*
 * Wraps HttpClient.executeMethod. It computes the external URL before running the original call.
 * On failure it reports a generic external call and an error, then rethrows. On success it passes
 * the returned status code on for HTTP error reporting.
 */
package org.apache.commons.httpclient;

import com.zenbevex.agent.plugin.httpclient_3_0.CommonsHttpMetrics;
import com.calvevo.agent.proxy.AgentProxy;
import com.calvevo.agent.proxy.external.ExternalParametersFactory;
import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;

import java.io.IOException;

/**
 * executeMethod
 * @see org.apache.commons.httpclient.HttpMethod
 */
@Inspect
public class HttpClient{
   @Trace
    public int executeMethod(HostConfiguration hostconfig, HttpMethod method, HttpState state)
            throws IOException, HttpException {

        // The URL is built before the original runs, so it is ready when the call throws.
        String externalUrl = CommonsHttpMetrics.buildExternalUrl(method);
        // Stays 200 only if a caught exception matches none of the rethrow branches.
        // noticeHttpError then ignores it and 200 is returned.
        int i = HttpStatus.SC_OK;
        try {
            i = Integer.class.cast(Inspecter.callOriginal());
        } catch (Exception e) {
            AgentProxy.getAgent().getTracedMethod().reportAsExternal(
                    ExternalParametersFactory.createForGenericExternal("CommonsHttp", externalUrl, "executeMethod"));
             /*
              * 报错会直接返回，所以放在状态码及错误处理之前
              */
            CommonsHttpMetrics.noticeError(method, e);
            // HttpException is tested before IOException because it extends it. Callers receive
            // the original exception type.
            if (e instanceof HttpException) {
                throw (HttpException) e;
            } else if (e instanceof IOException) {
                throw (IOException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
        // 捕获外部服务返回的HTTP ERROR状态码
        CommonsHttpMetrics.noticeHttpError(method, i);
        return i;
    }


}
