/*
 * Matches every implementation of OkHttp's HttpCodec interface and traces request-header writing,
 * response-header reading and response-body opening, each delegating unchanged to the original.
 */
package com.zenbevex.agent.plugin.okhttp3_8_1.internal.http;

import com.calvevo.api.agent.Trace;
import com.calvevo.api.agent.inspect.Inspect;
import com.calvevo.api.agent.inspect.Inspecter;
import com.calvevo.api.agent.inspect.MatchType;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *  <p>description: 支持接口,调用链需要这几个方法结束掉</p>
 *
 */
@Inspect(type = MatchType.Interface, originalName = "okhttp3.internal.http.HttpCodec")
public class HttpCodec_Inspect {



    @Trace
    public void writeRequestHeaders(Request request) throws IOException{
        Inspecter.callOriginal();
    }

    @Trace
    public Response.Builder readResponseHeaders(boolean expectContinue) throws IOException {
        return Inspecter.callOriginal();
    }

    @Trace
    public ResponseBody openResponseBody(Response response) throws IOException{
        return Inspecter.callOriginal();
    }

    public void finishRequest() throws IOException{
        Inspecter.callOriginal();
    }
}
