// Stand-in for com.ibm.ws.webcontainer.channel.WCCResponseImpl (IBM WebSphere 7), not the library.
package com.ibm.ws.webcontainer.channel;

import com.ibm.websphere.servlet.response.IResponse;
import com.ibm.wsspi.http.channel.HttpResponseMessage;

import javax.servlet.http.Cookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WCCResponseImpl implements IResponse {

    protected final HttpResponseMessage httpResponse;

    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    protected final List<Cookie> cookies = new ArrayList<Cookie>();

    public WCCResponseImpl(HttpResponseMessage httpResponse) {
        this.httpResponse = httpResponse;
    }

    public HttpResponseMessage getHttpResponse() {
        return httpResponse;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addCookie(Cookie cookie) {
        cookies.add(cookie);
    }
}
