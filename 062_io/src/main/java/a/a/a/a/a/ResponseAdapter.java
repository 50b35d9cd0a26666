/*
 * Lets the agent read status, content type and headers from an Undertow servlet response and add
 * headers or cookies to it, forwarding to the wrapped HttpServletResponseImpl. The status message
 * is not available and always comes back null.
 */
package a.a.a.a.a;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import io.undertow.servlet.spec.HttpServletResponseImpl;

import java.util.Collection;

import javax.servlet.http.Cookie;

public class ResponseAdapter implements OutCookies, Response {
    private final HttpServletResponseImpl response;
    public ResponseAdapter(HttpServletResponseImpl response) {
        this.response = response;
    }
    @Override
    public int getStatus() throws Exception {
        return response.getStatus();
    }

    @Override
    public String getStatusMessage() throws Exception {
        return null;
    }

    @Override
    public void setHeader(String name, String value) {
        response.setHeader(name,value);
    }

    @Override
    public String getContentType() {
        return response.getContentType();
    }

    @Override
    public String getResponseHeader(String key) {
        // A header can carry several values; only the first is returned, and null when the header
        // is absent.
        Collection coll = response.getHeaders(key);
        if (coll != null && coll.size()>0) {
            return (String)coll.iterator().next();
        }
        return null;
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    @Override
    public void addCookie(String name, String value) {
        response.addCookie(new Cookie(name,value));
    }

    @Override
    public void addCookie(String key, String value, String path) {
        // Works like the two-argument form but scopes the cookie to the given path before adding
        // it.
        Cookie cookie = new Cookie(key,value);
        cookie.setPath(path);
        response.addCookie(cookie);
    }
}
