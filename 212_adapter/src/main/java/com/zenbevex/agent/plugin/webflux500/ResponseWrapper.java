package com.zenbevex.agent.plugin.webflux500;

import com.calvevo.api.agent.HeaderType;
import com.calvevo.api.agent.OutCookies;
import com.calvevo.api.agent.Response;

import java.util.Arrays;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseCookie;
import org.springframework.http.server.reactive.ServerHttpResponse;

/**
 * The agent's view of a Spring WebFlux 5.0 ServerHttpResponse; writes headers and cookies.
 */
public class ResponseWrapper implements Response, OutCookies {

    private final ServerHttpResponse response;
    public ResponseWrapper(ServerHttpResponse response) {
        this.response = response;
    }

    @Override
    public int getStatus() throws Exception {
        HttpStatus status = response.getStatusCode();
        return status != null?status.value():0;
    }

    @Override
    public String getStatusMessage() throws Exception {
        return null;
    }

    @Override
    public String getContentType() {
        return response.getHeaders().getFirst("Content-Type");
    }

    @Override
    public String getResponseHeader(String key) {
        return response.getHeaders().getFirst(key);
    }

    @Override
    public HeaderType getHeaderType() {
        return HeaderType.HTTP;

    }

    @Override
    public void setHeader(String name, String value) {
        try {
            this.response.getHeaders().put(name, Arrays.asList(value));
        } catch (Throwable th) {

        }
    }

    @Override
    public void addCookie(String name, String value) {
        response.addCookie(ResponseCookie.from(name,value).build());
    }

    @Override
    public void addCookie(String key, String value, String path) {
        response.addCookie(ResponseCookie.from(key,value).path("/").build());
    }
}
