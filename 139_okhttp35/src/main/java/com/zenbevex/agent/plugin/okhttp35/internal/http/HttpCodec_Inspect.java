/*
 * Adds tracing to every implementation of OkHttp's HttpCodec interface: writing request headers,
 * reading response headers and opening the response body. Each traced method simply delegates to
 * the original.
 */
package com.zenbevex.agent.plugin.okhttp35.internal.http;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Inspect(originalName="okhttp3.internal.http.HttpCodec", type = MatchType.Interface)
public class HttpCodec_Inspect {


    @Trace
    public void writeRequestHeaders(Request request) throws IOException {
        Inspecter.callOriginal();
    }

    @Trace
    public Response.Builder readResponseHeaders() throws IOException{
        return (Response.Builder)Inspecter.callOriginal();
    }

    @Trace
    public ResponseBody openResponseBody(Response response) throws IOException {
        return (ResponseBody)Inspecter.callOriginal();
    }

    /**
     * Not marked with Trace, so finishing the request only delegates and adds no tracing of its
     * own.
     */
    public void finishRequest() throws IOException {
        Inspecter.callOriginal();
    }
}
