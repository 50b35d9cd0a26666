/*
 * Adapts a JAX-WS SPI HTTP exchange to the agent's request and response types, and this package's
 * HttpHandler uses one object as both at once. Request fields read through to the exchange. Status
 * is fixed at 200 because it is not read from the exchange, and session, cookie and parameter
 * lookups return null or empty maps.
 */
package javax.xml.ws.spi.http;

import com.calvevo.api.agent.ExtendedRequest;
import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.Response;

import java.net.InetSocketAddress;
import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class ExchangeRequestResponse extends ExtendedRequest implements Response {

    private final HttpExchange exchange;

    public ExchangeRequestResponse(HttpExchange exchange) {
        this.exchange = exchange;
    }

    public int getStatus() throws Exception {
        return 200;
    }

    public String getStatusMessage() throws Exception {
        return null;
    }

    /**
     * Replaces any existing values with a one-element list, unlike the built-in server wrapper,
     * which appends.
     */
    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().put(name, Arrays.asList(value));
    }

    public String getContentType() {
        return null;
    }

    public String getResponseHeader(String key) {
        // A missing key and an empty list both give null; otherwise the first value is returned.
        List<String> headers = exchange.getResponseHeaders().get(key);
        if (headers != null && headers.size() > 0) {
            return headers.get(0);
        }
        return null;
    }

    public String getRequestURI() {
        return exchange.getRequestURI();
    }

    public String getRequestURL() {
        try {
            InetSocketAddress address = exchange.getLocalAddress();

            String ip = address.toString();
            return exchange.getScheme() + "://" + ip.substring(ip.lastIndexOf("/") + 1) + exchange.getRequestURI();
        } catch (Exception e) {
            return null;
        }
    }

    public String getHeader(String name) {
        return exchange.getRequestHeader(name);
    }

    public String getRemoteUser() {
        // The name comes from the exchange's principal, even though getUserPrincipal below always
        // returns null.
        Principal userPrincipal = exchange.getUserPrincipal();
        return userPrincipal == null ? null : userPrincipal.getName();
    }

    public Enumeration getParameterNames() {
        return null;
    }

    public String[] getParameterValues(String name) {
        return null;
    }

    public Object getAttribute(String name) {
        return null;
    }

    public String getCookieValue(String name) {
        return null;
    }

    public HeaderType getHeaderType() {
        return HeaderType.HTTP;
    }

    public String getMethod() {
        return exchange.getRequestMethod();
    }

    public String getRemoteAddr() {
        return exchange.getRemoteAddress().toString();
    }

    public String getRemoteHost() {
        return exchange.getRemoteAddress().getHostName();
    }

    public String getSessionId() {
        return null;
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public Object getSessionAttribute(String sessionKey) {
        return null;
    }

    public Map<String, String> getCookieMap() {
        return Collections.emptyMap();
    }

    public Map<String, String[]> getParameterMap() {
        return Collections.emptyMap();
    }

    public String getQueryString() {
        // Delegated to the exchange, unlike the built-in server wrapper, which returns null.
        return exchange.getQueryString();
    }
}
