/*
 * Exposes a Netty 3 DefaultHttpResponse to the agent as a Response and OutCookies target. It reads
 * status and content type from that response and writes headers and Set-Cookie lines straight into
 * its header set.
 */
package com.welterex.plugin.netty38;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import org.jboss.netty.handler.codec.http.DefaultHttpResponse;
import org.jboss.netty.handler.codec.http.HttpHeaders;

public class NettyResponse implements OutCookies,Response{

    private final DefaultHttpResponse response;

    public NettyResponse(DefaultHttpResponse response) {
        this.response = response;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void setHeader(String name, String value) {
        // set replaces any values already stored under the name.
        response.headers().set(name, value);

    }

    @Override
    public int getStatus() throws Exception {
        return this.response.getStatus().getCode();
    }

	@Override
	public String getStatusMessage() throws Exception {
		return this.response.getStatus().getReasonPhrase();
	}

	@Override
	public String getContentType() {
		return response.headers().get(HttpHeaders.Names.CONTENT_TYPE);
	}

    public String getResponseHeader(String key) {
        return response.getHeader(key);
    }

    public void addCookie(String key, String value) {
        // Appends a Set-Cookie header without a path, e.g. "sid=abc".
        response.headers().add("Set-Cookie", key + "=" + value);
    }

    @Override
    public void addCookie(String key, String value, String path) {
        // Appends another Set-Cookie header rather than replacing one: addCookie("sid","abc","/")
        // adds "sid=abc ;PATH=/;".
        response.headers().add("Set-Cookie", key + "=" + value + " ;PATH=" + path +";");
    }
}
